/*
 * Requests the count of new comments for the stored session without any caller input.
 * doInBackground builds a CommonRequest from the ehomemark, id and cityid preferences and
 * serializes it with Gson. It AES-encrypts it, posts it as "para" to e2_02 under the saved visitip
 * and decrypts the response. onPostExecute parses a NewCommentCountResult on the UI thread and
 * calls the SessionListener's onSuccess with it when ecode is Ecode.CODE_1000, and onError
 * otherwise.
 */
package com.evtenor.business.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.CommonRequest;
import com.evtenor.business.result.bean.NewCommentCountResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/** 新评论计数异步任务类
 */
public class NewCommentCountAsyncTask extends AsyncTask<String, String, String> {
	
	/**
	 * Listener notified on the UI thread once the reply has been parsed or has failed.
	 */
	private SessionListener mSessionListener;

	public NewCommentCountAsyncTask(SessionListener mSessionListener) {
		this.mSessionListener = mSessionListener;
	}

	@Override
	protected String doInBackground(String... params) {
		MyApplication mMyApplication = MyApplication.getInstance();
		SharedPreferences mSharedPreferences = mMyApplication.getSharedPreferences(
				"MyApplication",
				Context.MODE_PRIVATE);
		// Every request field is read from preferences, so execute needs no parameters and any
		// passed are ignored.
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
		// The endpoint is fixed; only the host part varies with the stored visitip.
		String url = visitip+"/VE1.0/WebUI/api/ehomeApi/e2_02.ashx";
		String jsonResultAES = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(
				map, url);
		String jsonResult = EncryptAndDecryptAES.Decrypt(jsonResultAES);
		return jsonResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Gson yields null for a null string, which makes getEcode throw; that path, bad JSON and
		// a null ecode are all handled by the catch.
		try {
			System.out.println("返回结果----\n"+result);
			Gson gson = new Gson();
			NewCommentCountResult model = gson.fromJson(result,
					NewCommentCountResult.class);
			String ecode = model.getEcode();
			System.out.println(ecode);
			// Only Ecode.CODE_1000 counts as success; any other code is mapped to its text through
			// Ecode.getMsgFromCode.
			if (ecode.equals(Ecode.CODE_1000)) {
				// success
				mSessionListener.onSuccess(ecode, null, model);
			} else {
				// error
				mSessionListener.onError(ecode, null, Ecode.getMsgFromCode(ecode));
			}
		} catch (Exception e) {
			// Chooses between the network-error text when nothing came back and the
			// bad-server-parameter text when a reply arrived but could not be read.
			if (result == null) {
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null,
						"服务器返回参数异常!");
			}
		}

	}

}
