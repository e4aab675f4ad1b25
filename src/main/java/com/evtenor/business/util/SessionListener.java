/*
 * Callback pair for request outcomes: onSuccess receives a code, an action and data, and onError
 * receives a code, an action and a message.
 */
package com.evtenor.business.util;

import android.content.Context;

/**
 * 用于请求网络返回的收据给用户
 * 
 */
public interface SessionListener {
	/**
	 * Interface fields are implicitly static final, so this context is read once, when the
	 * interface is initialised.
	 */
	public Context mContext = MyApplication.getInstance().getApplicationContext();
	public void onSuccess(String code, String action, Object data);

	public void onError(String code, String action, String message);
}
