/*
 * Fetches the pending and settled settlement amounts for the signed-in account and hands the
 * parsed reply to a SessionListener. doInBackground runs on a worker thread. It reads the account
 * fields from the "MyApplication" preferences, serialises them to JSON with Gson, encrypts that
 * JSON, posts it to the e3_01 handler and decrypts the reply. onPostExecute then gets that string
 * on the UI thread, parses it and reports success or error to the listener.
 */
package com.evtenor.business.asynctask;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.CommonRequest;
import com.evtenor.business.result.bean.AccountClearResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 待结算金额/已结算金额接口 耗时操作
 * 
 */
public class AccountClearAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Called on every path through onPostExecute, so it must not be null.
	 */
	private SessionListener mSessionListener;

	/**
	 * 待结算金额/已结算金额接口 耗时操作构造方法
	 */
	public AccountClearAsyncTask(SessionListener listener) {
		mSessionListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// 获取SharedPreferences数据
		MyApplication myApplication = MyApplication.getInstance();
		SharedPreferences sp = myApplication.getSharedPreferences("MyApplication",
				myApplication.MODE_PRIVATE);
		// Missing keys read as empty strings rather than null, so the request is still built and
		// sent, just with empty fields.
		String ehomemark = sp.getString("ehomemark", "");
		String eid = sp.getString("id", "");
		String cityid = sp.getString("cityid", "");
		// Server base address; if it is empty, the URL below starts at the path with no host.
		String visitip = sp.getString("visitip", "");

		CommonRequest mCommonRequest = new CommonRequest(ehomemark, eid, cityid);
		// 获取Gson对象，并序列化
		Gson mGson = new Gson();
		String accountClearRequest = mGson.toJson(mCommonRequest);

		System.out.println("待结算金额和已结算金额请求参数----\n" + accountClearRequest);
		// 将json数据加密
		accountClearRequest = EncryptAndDecryptAES.Encrypt(accountClearRequest);
		// The server receives the encrypted JSON as one form field named "para".
		Map<String, String> param = new HashMap<String, String>();
		param.put("para", accountClearRequest);

		// 再发送请求
		String url = visitip + "/VE1.0/WebUI/api/ehomeApi/e3_01.ashx";
		String result = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(param, url);
		// The decrypted text is the JSON that onPostExecute parses.
		result = EncryptAndDecryptAES.Decrypt(result);

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		String message = null;
		AccountClearResult mAccountClearResult = null;
		try {
			System.out.println("待结算金额和已结算金额返回结果----\n" + result);
			// 获取Gson对象，并反序列化
			Gson mGson = new Gson();
			// If result is null, Gson returns null and getEcode throws, which leads to the network
			// message in the catch. If the reply has no ecode, message is null and equals throws,
			// which leads to the bad-parameter message.
			mAccountClearResult = mGson.fromJson(result, AccountClearResult.class);
			message = mAccountClearResult.getEcode();
			System.out.println(message);

			// 把结果通过接口返回
			if (message.equals(Ecode.CODE_1000)) {
				// Only Ecode.CODE_1000 counts as success, and the whole parsed result is passed so
				// the caller can read the amounts.
				mSessionListener.onSuccess(message, null, mAccountClearResult);
			} else {
				// Any other code is turned into display text by Ecode.getMsgFromCode.
				mSessionListener.onError(message, null, Ecode.getMsgFromCode(message));
			}
		} catch (Exception e) {
			// 把结果通过接口返回
			if (result == null) {
				// "0" is the code used when no ecode could be read.
				mSessionListener.onError("0", null, "网络异常或服务器异常!");
			} else {
				mSessionListener.onError("0", null, "服务器返回参数异常!");
			}
		}
	}
}
