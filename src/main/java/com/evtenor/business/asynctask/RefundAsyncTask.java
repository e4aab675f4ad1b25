/*
 * Asks the server to refund one order, whose id is the caller's only parameter. doInBackground
 * wraps the stored session values and that id in an OrderCommonRequest, encrypts the JSON and
 * posts it to e1_04. It decrypts the answer. onPostExecute reads only the ecode through
 * CommonResult; on Ecode.CODE_1000 it calls onSuccess with an empty string instead of a model, and
 * otherwise it calls onError.
 */
package com.evtenor.business.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.OrderCommonRequest;
import com.evtenor.business.result.bean.CommonResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/**退款异步任务类
 */
public class RefundAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Listener told whether the refund call succeeded; no result data is passed on success.
	 */
	private SessionListener mSessionListener;

	public RefundAsyncTask(SessionListener mSessionListener) {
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
		// params[0] must hold the order id; an empty params array throws on the worker thread.
		String orderid =  params[0];
		
		OrderCommonRequest mRefundRequest = new OrderCommonRequest(ehomemark, eid, cityid,orderid);
		Gson mGson = new Gson();
		String json = mGson.toJson(mRefundRequest);
		System.out.println("请求参数----\n"+json);
		String jsonAES = EncryptAndDecryptAES.Encrypt(json);
		Map<String, String> map = new HashMap<String, String>();
		map.put("para", jsonAES);
		// The endpoint path is fixed; the saved visitip supplies the host.
		String url = visitip+"/VE1.0/WebUI/api/ehomeApi/e1_04.ashx";
		String jsonResultAES = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(
				map, url);
		String jsonResult = EncryptAndDecryptAES.Decrypt(jsonResultAES);
		return jsonResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// A null reply gives a null CommonResult and an exception on getEcode, handled by the
		// catch like malformed JSON.
		try {
			System.out.println("返回结果----\n"+result);
			Gson mGson = new Gson();
			CommonResult mRefundResult = mGson.fromJson(result,
					CommonResult.class);
			String ecode = mRefundResult.getEcode();
			System.out.println(ecode);
			// Success carries no payload, so callers can only rely on the ecode argument.
			if (ecode.equals(Ecode.CODE_1000)) {
				// success
				mSessionListener.onSuccess(ecode, null, "");
			} else {
				// error
				mSessionListener.onError(ecode, null, Ecode.getMsgFromCode(ecode));
			}
		} catch (Exception e) {
			// Reports the network failure when no reply came back, and bad server parameters when
			// the reply could not be parsed; both use code "0".
			if (result == null) {
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null,
						"服务器返回参数异常!");
			}
		}

	}

}
