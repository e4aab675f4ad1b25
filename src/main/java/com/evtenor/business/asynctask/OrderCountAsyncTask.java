/*
 * Retrieves order statistics for the logged-in account. doInBackground builds a CommonRequest from
 * the session values held in the "MyApplication" preferences, serializes and encrypts it, then
 * posts it as "para" to e1_07 under the saved server address. It decrypts the reply. onPostExecute
 * parses that reply into an OrderCountResult on the UI thread and calls onSuccess with the model
 * only when ecode matches Ecode.CODE_1000, and onError with a mapped message otherwise.
 */
package com.evtenor.business.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.CommonRequest;
import com.evtenor.business.result.bean.OrderCountResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/** 获取订单统计异步任务
 */
public class OrderCountAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Listener that gets the statistics model or an error code and message.
	 */
	private SessionListener mSessionListener;

	public OrderCountAsyncTask(SessionListener mSessionListener) {
		this.mSessionListener = mSessionListener;
	}

	@Override
	protected String doInBackground(String... params) {
		MyApplication mMyApplication = MyApplication.getInstance();
		SharedPreferences mSharedPreferences = mMyApplication.getSharedPreferences(
				"MyApplication",
				Context.MODE_PRIVATE);
		// The account fields come from preferences written elsewhere, so the caller supplies no
		// params.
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
		// The full URL is the stored visitip followed by this fixed path, so a changed server
		// address only needs a new preference value.
		String url = visitip+"/VE1.0/WebUI/api/ehomeApi/e1_07.ashx";
		String jsonResultAES = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(
				map, url);
		String jsonResult = EncryptAndDecryptAES.Decrypt(jsonResultAES);
		return jsonResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// A null result makes Gson return null and getEcode throw, which sends control to the
		// catch.
		try {
			System.out.println("返回结果----\n"+result);
			Gson gson = new Gson();
			OrderCountResult model = gson.fromJson(result,
					OrderCountResult.class);
			String ecode = model.getEcode();
			System.out.println(ecode);
			// Error codes other than Ecode.CODE_1000 are forwarded with the text
			// Ecode.getMsgFromCode gives for them.
			if (ecode.equals(Ecode.CODE_1000)) {
				// success
				mSessionListener.onSuccess(ecode, null, model);
			} else {
				// error
				mSessionListener.onError(ecode, null, Ecode.getMsgFromCode(ecode));
			}
		} catch (Exception e) {
			// A null result reports the network failure; a non-null but unparsable one reports bad
			// server parameters, both with code "0".
			if (result == null) {
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null,
						"服务器返回参数异常!");
			}
		}

	}

}
