/*
 * Logs a user in off the UI thread. doInBackground builds a LoginRequest from three caller
 * strings, turns it into JSON with Gson and AES-encrypts it. It then POSTs it as form field "para"
 * to the e1_01 endpoint under the stored visitip address and decrypts the reply. onPostExecute
 * runs on the UI thread, parses that text into a LoginResult and reports to the SessionListener,
 * calling onSuccess with the model only when ecode equals Ecode.CODE_1000.
 */
package com.evtenor.business.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.LoginRequest;
import com.evtenor.business.result.bean.LoginResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/** 
 * 登陆异步任务
 */
public class LoginAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Receives the outcome of the task; its callbacks are made from onPostExecute, so they run on
	 * the UI thread.
	 */
	private SessionListener mSessionListener;

	public LoginAsyncTask(SessionListener mSessionListener) {
		this.mSessionListener = mSessionListener;
	}

	@Override
	protected String doInBackground(String... params) {
		MyApplication mMyApplication = MyApplication.getInstance();
		SharedPreferences mSharedPreferences = mMyApplication.getSharedPreferences(
				"MyApplication",
				Context.MODE_PRIVATE);
		// The server base address must already be saved in the "MyApplication" preferences,
		// because every request URL is built by prefixing it.
		String visitip = mSharedPreferences.getString(
				"visitip", "");
		// Callers must pass at least three strings in the order account mark, password, cid; fewer
		// throws ArrayIndexOutOfBoundsException on the worker thread.
		String ehomemark = params[0];
		String userpwd = params[1];
		String cid = params[2];
		
		LoginRequest mRequest = new LoginRequest(ehomemark, userpwd, cid);
		Gson mGson = new Gson();
		String json = mGson.toJson(mRequest);
		System.out.println("请求参数----\n"+ehomemark);
		String jsonAES = EncryptAndDecryptAES.Encrypt(json);
		Map<String, String> map = new HashMap<String, String>();
		map.put("para", jsonAES);
		String url = visitip+"/VE1.0/WebUI/api/ehomeApi/e1_01.ashx";
		String jsonResultAES = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(
				map, url);
		// The decrypted reply is passed unchanged to onPostExecute as its result.
		String jsonResult = EncryptAndDecryptAES.Decrypt(jsonResultAES);
		return jsonResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// For a null result Gson returns null, so getEcode throws and control reaches the catch;
		// malformed JSON or a missing ecode also end up there.
		try {
			System.out.println("返回结果----\n"+result);
			Gson gson = new Gson();
			LoginResult model = gson.fromJson(result,
					LoginResult.class);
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
			// Separates the case of no reply at all (network error message) from a reply that
			// could not be parsed or had no ecode (bad server parameters); both report code "0".
			if (result == null) {
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null,
						"服务器返回参数异常!");
			}
		}

	}
}
