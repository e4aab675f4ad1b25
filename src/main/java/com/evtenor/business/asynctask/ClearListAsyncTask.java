/*
 * Fetches one page of the pending or settled settlement list. The closed flag, page size and last
 * id come from the execute arguments and are sent with the stored ehomemark, id and cityid. The
 * request goes as encrypted JSON to the e3_02 handler. The decrypted reply is parsed into a
 * ClearListResult on the UI thread and reported to the listener by its ecode.
 */
package com.evtenor.business.asynctask;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.ClearListRequest;
import com.evtenor.business.result.bean.ClearListResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 待结算列表/已结算列表接口 耗时操作
 * 
 */
public class ClearListAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Receives the outcome; onPostExecute calls it on every path, so it must not be null.
	 */
	private SessionListener mSessionListener;

	/**
	 * 待结算列表/已结算列表接口 耗时操作构造方法
	 */
	public ClearListAsyncTask(SessionListener listener) {
		mSessionListener = listener;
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

		// 接受参数
		String closed = params[0];
		// Arguments are read in the order closed, pagesize, lastid. They are passed on as strings
		// without checks, and fewer than three throws ArrayIndexOutOfBoundsException on the worker
		// thread.
		String pagesize = params[1];
		String lastid = params[2];

		// 拉取页面的请求实体
		ClearListRequest mClearListRequest = new ClearListRequest(ehomemark, eid, cityid, closed,
				pagesize, lastid);
		// 获取Gson对象，并序列化
		Gson mGson = new Gson();
		// Gson serialises the request bean as is, so the JSON field names are the bean's field
		// names.
		String clearListRequest = mGson.toJson(mClearListRequest);
		System.out.println("请求参数----\n" + clearListRequest);
		// 将json数据加密
		clearListRequest = EncryptAndDecryptAES.Encrypt(clearListRequest);
		Map<String, String> param = new HashMap<String, String>();
		// The encrypted JSON is posted as the single form field "para".
		param.put("para", clearListRequest);

		// 再发送请求
		String url = visitip + "/VE1.0/WebUI/api/ehomeApi/e3_02.ashx";
		String result = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(param, url);
		// The decrypted reply is what onPostExecute parses.
		result = EncryptAndDecryptAES.Decrypt(result);

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		String message = null;
		ClearListResult mClearListResult = null;
		try {
			System.out.println("返回结果----\n" + result);
			// 获取Gson对象，并反序列化
			Gson mGson = new Gson();
			// A null result gives a null bean from Gson, so getEcode throws and the catch reports
			// the network/server message. A missing ecode makes equals throw, which leads to the
			// bad-parameter message.
			mClearListResult = mGson.fromJson(result, ClearListResult.class);
			message = mClearListResult.getEcode();
			System.out.println(message);

			// 把结果通过接口返回
			if (message.equals(Ecode.CODE_1000)) {
				// On Ecode.CODE_1000, the whole parsed page is passed so the caller can read its
				// entries.
				mSessionListener.onSuccess(message, null, mClearListResult);
			} else {
				// Other codes are turned into text by Ecode.getMsgFromCode.
				mSessionListener.onError(message, null, Ecode.getMsgFromCode(message));
			}
		} catch (Exception e) {
			// 把结果通过接口返回
			if (result == null) {
				// "0" is the code used when no ecode could be read from the reply.
				mSessionListener.onError("0", null, "网络异常或服务器异常!");
			} else {
				mSessionListener.onError("0", null, "服务器返回参数异常!");
			}
		}
	}
}
