/*
 * Stand-in for the Baidu map SDK's SDKInitializer. There is no key check or native library to
 * load here, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
