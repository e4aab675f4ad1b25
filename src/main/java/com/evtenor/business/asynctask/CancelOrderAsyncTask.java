/*
 * Cancels one order for the signed-in account. The order id comes in as the first execute argument
 * and is wrapped with the stored ehomemark, id and cityid in an OrderCommonRequest. The request is
 * sent as encrypted JSON to the e1_05 handler, and the decrypted reply is parsed on the UI thread.
 * Only its ecode decides between the listener's onSuccess and onError.
 */
package com.evtenor.business.asynctask;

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

/**
 * @description 取消订单接口 耗时操作
 * 
 */
public class CancelOrderAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Receives the outcome; onPostExecute calls it on every path, so it must not be null.
	 */
	private SessionListener mSessionListener;

	/**
	 * 取消订单接口 耗时操作构造方法
	 */
	public CancelOrderAsyncTask(SessionListener listener) {
		this.mSessionListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// 获取SharedPreferences数据
		MyApplication myApplication = MyApplication.getInstance();
		SharedPreferences sp = myApplication.getSharedPreferences("MyApplication",
				myApplication.MODE_PRIVATE);
		String ehomemark = sp.getString("ehomemark", "");
		String eid = sp.getString("id", "");
		String cityid = sp.getString("cityid", "");
		String visitip = sp.getString("visitip", "");

		// 获取传递过来的订单id
		String id = params[0];

		// params[0] is the order id, so calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException on the worker thread before any request is sent.
		OrderCommonRequest mRequest = new OrderCommonRequest(ehomemark, eid, cityid, id);
		// 获取Gson对象，并序列化
		Gson mGson = new Gson();
		String orderCommonRequest = mGson.toJson(mRequest);

		System.out.println("请求参数----\n" + orderCommonRequest);
		// 将json数据加密
		orderCommonRequest = EncryptAndDecryptAES.Encrypt(orderCommonRequest);
		// The encrypted JSON travels as the single form field "para".
		Map<String, String> param = new HashMap<String, String>();
		param.put("para", orderCommonRequest);

		// 再发送请求
		String url = visitip + "/VE1.0/WebUI/api/ehomeApi/e1_05.ashx";
		String result = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(param, url);
		// The decrypted reply is handed to onPostExecute as its result.
		result = EncryptAndDecryptAES.Decrypt(result);

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		String message = null;
		CommonResult mCommonResult = null;
		try {
			System.out.println("返回结果----\n" + result);
			// 获取Gson对象，并反序列化
			Gson mGson = new Gson();
			// A null result makes Gson return null, so getEcode throws and the catch reports the
			// network message. A reply without an ecode leaves message null, so equals throws and
			// the catch reports the bad-parameter message.
			mCommonResult = mGson.fromJson(result, CommonResult.class);
			message = mCommonResult.getEcode();
			System.out.println(message);

			// 把结果通过接口返回
			if (message.equals(Ecode.CODE_1000)) {
				// The parsed CommonResult is not passed on; on success the listener gets an empty
				// string as its data.
				mSessionListener.onSuccess(message, null, "");
			} else {
				// Non-success codes are mapped to text by Ecode.getMsgFromCode.
				mSessionListener.onError(message, null, Ecode.getMsgFromCode(message));
			}
		} catch (Exception e) {
			// 把结果通过接口返回
			if (result == null) {
				// "0" stands for failures where no ecode could be read from the reply.
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null, "服务器返回参数异常!");
			}
		}
	}
}
