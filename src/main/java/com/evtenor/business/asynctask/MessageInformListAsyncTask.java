/*
 * Fetches one page of message notifications in the background. doInBackground reads the session
 * fields and server address from the "MyApplication" preferences and adds the caller's page size
 * and last id. It serializes the result as a CommonPullRequest, encrypts it, posts it to e2_07 and
 * decrypts the reply. onPostExecute parses a MessageInformListResult on the UI thread and hands
 * the model to the listener's onSuccess only for Ecode.CODE_1000, otherwise calling onError.
 */
package com.evtenor.business.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.CommonPullRequest;
import com.evtenor.business.result.bean.MessageInformListResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/** 
 * 消息通知列表处理异步任务
 */
public class MessageInformListAsyncTask extends AsyncTask<String, String, String> {
	
	/**
	 * Callback target for the parsed page or the error, invoked on the UI thread.
	 */
	private SessionListener mSessionListener;

	public MessageInformListAsyncTask(SessionListener mSessionListener) {
		this.mSessionListener = mSessionListener;
	}

	@Override
	protected String doInBackground(String... params) {
		MyApplication mMyApplication = MyApplication.getInstance();
		SharedPreferences mSharedPreferences = mMyApplication.getSharedPreferences(
				"MyApplication",
				Context.MODE_PRIVATE);
		// These values come from the shared preferences rather than from the caller, so the user
		// must already be logged in and the values stored before this task runs.
		String ehomemark = mSharedPreferences.getString(
				"ehomemark", "");
		String eid = mSharedPreferences.getString(
				"id", "");
		String cityid = mSharedPreferences.getString(
				"cityid", "");
		String visitip = mSharedPreferences.getString(
				"visitip", "");
		// Expects params as page size then last id, both as strings; with fewer than two, the
		// array access throws on the worker thread.
		String pagesize = params[0];
		String lastid = params[1];
		
		CommonPullRequest mRequest = new CommonPullRequest(ehomemark, eid, cityid,pagesize,lastid);
		Gson mGson = new Gson();
		String json = mGson.toJson(mRequest);
		System.out.println("请求参数----\n"+json);
		String jsonAES = EncryptAndDecryptAES.Encrypt(json);
		Map<String, String> map = new HashMap<String, String>();
		map.put("para", jsonAES);
		String url = visitip+"/VE1.0/WebUI/api/ehomeApi/e2_07.ashx";
		String jsonResultAES = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(
				map, url);
		String jsonResult = EncryptAndDecryptAES.Decrypt(jsonResultAES);
		return jsonResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// A null reply gives a null model from Gson and a NullPointerException on getEcode, which
		// the catch turns into the network-error callback.
		try {
			System.out.println("返回结果----\n"+result);
			Gson gson = new Gson();
			MessageInformListResult model = gson.fromJson(result,
					MessageInformListResult.class);
			String ecode = model.getEcode();
			System.out.println(ecode);
			if (ecode.equals(Ecode.CODE_1000)) {
				// success
				mSessionListener.onSuccess(ecode, null, model);
			} else {
				// error
				mSessionListener.onError(ecode, null, Ecode.getMsgFromCode(ecode));
			}
		} catch (Exception e) {
			// A null result means the request produced nothing; any other failure means the reply
			// was not the expected JSON or lacked ecode.
			if (result == null) {
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null,
						"服务器返回参数异常!");
			}
		}

	}

}
