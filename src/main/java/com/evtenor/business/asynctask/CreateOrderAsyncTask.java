/*
 * Creates an order from four amounts given as execute arguments together with the stored
 * ehomemark, id and cityid. The values are serialised into a CreateOrderRequest, encrypted and
 * posted to the e1_03 handler. The decrypted reply is parsed on the UI thread into a
 * CreateOrderResult. That result goes to the listener's onSuccess only when its ecode is
 * Ecode.CODE_1000; otherwise onError is called.
 */
package com.evtenor.business.asynctask;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.CreateOrderRequest;
import com.evtenor.business.result.bean.CreateOrderResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 生成订单接口 耗时操作
 * 
 */
public class CreateOrderAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Receives the outcome; onPostExecute calls it on every path, so it must not be null.
	 */
	private SessionListener mSessionListener;

	/**
	 * 生成订单接口 耗时操作构造方法
	 */
	public CreateOrderAsyncTask(SessionListener listener) {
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

		// 获取传递过来的参数
		String total = params[0];
		// Arguments are read in the order total, join, returnpercent, returnmoney. This class
		// neither checks nor computes them, so returnmoney is sent exactly as given, not derived
		// from total and returnpercent.
		String join = params[1];
		String returnpercent = params[2];
		String returnmoney = params[3];

		// Fewer than four execute arguments would already have thrown
		// ArrayIndexOutOfBoundsException above, before this request is built.
		CreateOrderRequest mCreateOrderRequest = new CreateOrderRequest(ehomemark, eid, cityid,
				total, join, returnpercent, returnmoney);
		// 获取Gson对象，并序列化
		Gson mGson = new Gson();
		// The JSON keys are the request bean's field names as Gson serialises them.
		String createOrderRequest = mGson.toJson(mCreateOrderRequest);

		System.out.println("请求参数----\n" + createOrderRequest);
		// 将json数据加密
		createOrderRequest = EncryptAndDecryptAES.Encrypt(createOrderRequest);
		Map<String, String> param = new HashMap<String, String>();
		// The encrypted JSON goes out as the single form field "para".
		param.put("para", createOrderRequest);

		// 再发送请求
		String url = visitip + "/VE1.0/WebUI/api/ehomeApi/e1_03.ashx";
		String result = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(param, url);
		// The decrypted text is handed to onPostExecute.
		result = EncryptAndDecryptAES.Decrypt(result);

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		String message = null;
		CreateOrderResult mCreateOrderResult = null;
		try {
			System.out.println("返回结果----\n" + result);
			// 获取Gson对象，并反序列化
			Gson mGson = new Gson();
			// A null result makes Gson return null, so getEcode throws and the catch reports the
			// network message. A reply lacking an ecode makes equals throw, which leads to the
			// bad-parameter message.
			mCreateOrderResult = mGson.fromJson(result, CreateOrderResult.class);
			message = mCreateOrderResult.getEcode();
			System.out.println(message);

			// 把结果通过接口返回
			if (message.equals(Ecode.CODE_1000)) {
				// The parsed result is passed so the caller can read the created order's data.
				mSessionListener.onSuccess(message, null, mCreateOrderResult);
			} else {
				// Other codes become display text through Ecode.getMsgFromCode.
				mSessionListener.onError(message, null, Ecode.getMsgFromCode(message));
			}
		} catch (Exception e) {
			// 把结果通过接口返回
			if (result == null) {
				// "0" is the code used when no ecode could be read.
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null, "服务器返回参数异常!");
			}
		}
	}
}
