/*
 * Asks the server for the number of new message reminders for the current session. doInBackground
 * takes ehomemark, id, cityid and visitip from the "MyApplication" preferences, builds a
 * CommonRequest and encrypts its JSON. It posts that to e2_01 and decrypts the answer.
 * onPostExecute parses a NewMessageCountResult on the UI thread and passes it to onSuccess when
 * ecode equals Ecode.CODE_1000, or an Ecode message to onError otherwise.
 */
package com.evtenor.business.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.CommonRequest;
import com.evtenor.business.result.bean.NewMessageCountResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/** 新消息提醒计数异步任务
 */
public class NewMessageCountAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Holds the callback that the UI-thread step reports to.
	 */
	private SessionListener mSessionListener;

	public NewMessageCountAsyncTask(SessionListener mSessionListener) {
		this.mSessionListener = mSessionListener;
	}

	@Override
	protected String doInBackground(String... params) {
		MyApplication mMyApplication = MyApplication.getInstance();
		SharedPreferences mSharedPreferences = mMyApplication.getSharedPreferences(
				"MyApplication",
				Context.MODE_PRIVATE);
		// Missing preference keys fall back to empty strings and are sent as such; nothing here
		// checks that a session exists.
		String ehomemark = mSharedPreferences.getString(
				"ehomemark", "");
		String eid = mSharedPreferences.getString(
				"id", "");
		String cityid = mSharedPreferences.getString(
				"cityid", "");
		String visitip = mSharedPreferences.getString(
				"visitip", "");
		
		CommonRequest mRequest = new CommonRequest(ehomemark, eid, cityid);
		Gson mGson = new Gson();
		String json = mGson.toJson(mRequest);
		System.out.println("请求参数----\n"+json);
		String jsonAES = EncryptAndDecryptAES.Encrypt(json);
		Map<String, String> map = new HashMap<String, String>();
		map.put("para", jsonAES);
		// Same request shape as the comment count, sent to a different endpoint.
		String url = visitip+"/VE1.0/WebUI/api/ehomeApi/e2_01.ashx";
		String jsonResultAES = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(
				map, url);
		String jsonResult = EncryptAndDecryptAES.Decrypt(jsonResultAES);
		return jsonResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Parsing errors, a null reply and a null ecode all surface as exceptions caught below.
		try {
			System.out.println("返回结果----\n"+result);
			Gson gson = new Gson();
			NewMessageCountResult model = gson.fromJson(result,
					NewMessageCountResult.class);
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
			// When result is null the request gave nothing back, so the network message is used;
			// otherwise the reply was unreadable.
			if (result == null) {
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null,
						"服务器返回参数异常!");
			}
		}

	}

}
