/*
 * Deletes any number of photos in one request. Each execute argument is a photo id and becomes one
 * Picid in a list. That list is sent with the stored ehomemark, id and cityid as a
 * DetelePhotosRequest, encrypted and posted to the e2_09 handler. The decrypted reply is parsed on
 * the UI thread and reported to the listener by its ecode.
 */
package com.evtenor.business.asynctask;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.DetelePhotosRequest;
import com.evtenor.business.request.bean.Picid;
import com.evtenor.business.result.bean.CommonResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 删除照片接口 耗时操作
 * 
 */
public class DeletePhoneAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Receives the outcome; onPostExecute calls it on every path, so it must not be null.
	 */
	private SessionListener mSessionListener;

	/**
	 * 删除照片接口 耗时操作构造方法
	 */
	public DeletePhoneAsyncTask(SessionListener listener) {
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

		// 每个传入的参数是一个要删除的照片id
		List<Picid> mList = new ArrayList<Picid>();
		// Each argument becomes one Picid, in order. For example, execute("12", "15") yields two
		// entries with picid "12" and "15". With no arguments, the list stays empty and is still
		// sent.
		for (int i = 0; i < params.length; i++) {
			Picid mPicid = new Picid();
			mPicid.setPicid(params[i]);
			mList.add(mPicid);
		}

		// The list is serialised as a JSON array of Picid objects inside the request.
		DetelePhotosRequest mRequest = new DetelePhotosRequest(ehomemark, eid, cityid, mList);
		// 获取Gson对象，并序列化
		Gson mGson = new Gson();
		String detelePhoneRequest = mGson.toJson(mRequest);

		System.out.println("请求参数----\n" + detelePhoneRequest);
		// 将json数据加密
		detelePhoneRequest = EncryptAndDecryptAES.Encrypt(detelePhoneRequest);
		// The encrypted JSON is posted as the single form field "para".
		Map<String, String> param = new HashMap<String, String>();
		param.put("para", detelePhoneRequest);

		// 再发送请求
		String url = visitip + "/VE1.0/WebUI/api/ehomeApi/e2_09.ashx";
		String result = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(param, url);
		// The decrypted reply becomes onPostExecute's result.
		result = EncryptAndDecryptAES.Decrypt(result);

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		String message = null;
		CommonResult mResult = null;
		try {
			System.out.println("返回结果----\n" + result);
			// 获取Gson对象，并反序列化
			Gson mGson = new Gson();
			// A null result makes Gson return null, so getEcode throws and the catch reports the
			// network/server message. A reply without an ecode makes equals throw, which leads to
			// the bad-parameter message.
			mResult = mGson.fromJson(result, CommonResult.class);
			message = mResult.getEcode();
			System.out.println(message);

			// 把结果通过接口返回
			if (message.equals(Ecode.CODE_1000)) {
				// Unlike the cancel and password tasks, the parsed CommonResult itself is passed
				// to the listener on success.
				mSessionListener.onSuccess(message, null, mResult);
			} else {
				// Non-success codes are mapped to text by Ecode.getMsgFromCode.
				mSessionListener.onError(message, null, Ecode.getMsgFromCode(message));
			}
		} catch (Exception e) {
			// 把结果通过接口返回
			if (result == null) {
				// "0" marks a failure where no ecode could be read.
				mSessionListener.onError("0", null, "网络异常或服务器异常!");
			} else {
				mSessionListener.onError("0", null, "服务器返回参数异常!");
			}
		}
	}
}
