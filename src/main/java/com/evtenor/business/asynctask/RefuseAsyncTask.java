/*
 * Sends a refusal for one order, identified by the caller's order id and order number.
 * doInBackground builds a RefuseRequest from the stored session values plus those two strings. It
 * encrypts the JSON, posts it as "para" to e1_06 under the saved server address and decrypts the
 * reply. onPostExecute parses only the status through CommonResult on the UI thread and calls
 * onSuccess with an empty string for Ecode.CODE_1000, or onError with the mapped message
 * otherwise.
 */
package com.evtenor.business.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.RefuseRequest;
import com.evtenor.business.result.bean.CommonResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/**拒绝异步任务类
 */
public class RefuseAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Callback that learns whether the refusal went through; it gets the code and message but no
	 * data.
	 */
	private SessionListener mSessionListener;

	public RefuseAsyncTask(SessionListener mSessionListener) {
		this.mSessionListener = mSessionListener;
	}

	@Override
	protected String doInBackground(String... params) {
		MyApplication mMyApplication = MyApplication.getInstance();
		SharedPreferences mSharedPreferences = mMyApplication.getSharedPreferences(
				"MyApplication",
				Context.MODE_PRIVATE);
		String ehomemark = mSharedPreferences.getString(
				"ehomemark", "");
		String eid = mSharedPreferences.getString(
				"id", "");
		String cityid = mSharedPreferences.getString(
				"cityid", "");
		String visitip = mSharedPreferences.getString(
				"visitip", "");
		// Params are order id then order number; both are required, and fewer than two throws
		// ArrayIndexOutOfBoundsException on the worker thread.
		String orderid =  params[0];
		String ordernum = params[1];
		
		// Both caller values go into the request after the three session fields, in the order the
		// constructor takes them.
		RefuseRequest mRefundRequest = new RefuseRequest(ehomemark, eid, cityid,orderid,ordernum);
		Gson mGson = new Gson();
		String json = mGson.toJson(mRefundRequest);
		System.out.println("请求参数----\n"+json);
		String jsonAES = EncryptAndDecryptAES.Encrypt(json);
		Map<String, String> map = new HashMap<String, String>();
		map.put("para", jsonAES);
		String url = visitip+"/VE1.0/WebUI/api/ehomeApi/e1_06.ashx";
		String jsonResultAES = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(
				map, url);
		String jsonResult = EncryptAndDecryptAES.Decrypt(jsonResultAES);
		return jsonResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Null or malformed replies, and a missing ecode, throw here and are handled in the catch.
		try {
			System.out.println("返回结果----\n"+result);
			Gson mGson = new Gson();
			CommonResult mCommonResult = mGson.fromJson(result,
					CommonResult.class);
			String ecode = mCommonResult.getEcode();
			System.out.println(ecode);
			// Any code other than Ecode.CODE_1000 is treated as a failure and translated by
			// Ecode.getMsgFromCode.
			if (ecode.equals(Ecode.CODE_1000)) {
				// success
				mSessionListener.onSuccess(ecode, null, "");
			} else {
				// error
				mSessionListener.onError(ecode, null, Ecode.getMsgFromCode(ecode));
			}
		} catch (Exception e) {
			// Null result means no reply reached the app, so the network message is sent;
			// otherwise the reply was unreadable, and either way the code is "0".
			if (result == null) {
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null,
						"服务器返回参数异常!");
			}
		}

	}

}
