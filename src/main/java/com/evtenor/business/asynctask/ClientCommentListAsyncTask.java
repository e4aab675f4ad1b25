/*
 * Pulls one page of customer reviews for the signed-in account. The page size and last id from the
 * execute arguments are combined with the stored ehomemark, id and cityid in a CommonPullRequest.
 * This is encrypted and posted to the e4_01 handler, and the decrypted reply is parsed into a
 * ClientCommentListResult on the UI thread. The listener's onSuccess receives that bean only for
 * Ecode.CODE_1000; otherwise it gets onError.
 */
package com.evtenor.business.asynctask;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.CommonPullRequest;
import com.evtenor.business.result.bean.ClientCommentListResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 拉取客户评价列表接口 耗时操作
 * 
 */
public class ClientCommentListAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Receives the outcome; onPostExecute calls it on every path, so it must not be null.
	 */
	private SessionListener mSessionListener;

	/**
	 * 拉取客户评价列表接口 耗时操作构造方法
	 */
	public ClientCommentListAsyncTask(SessionListener listener) {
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
		// Paging values come from execute arguments 0 and 1 and are passed on unchecked; with
		// fewer than two, the worker thread throws ArrayIndexOutOfBoundsException.
		String pagesize = params[0];
		String lastid = params[1];
		// If no server address is stored, this is empty and the URL has only the path.
		String visitip = sp.getString("visitip", "");

		// 拉取页面的请求实体
		CommonPullRequest mCommonRequest = new CommonPullRequest(ehomemark, eid, cityid, pagesize,
				lastid);
		// 获取Gson对象，并序列化
		Gson mGson = new Gson();
		// Gson uses the bean's field names as JSON keys.
		String clientCommentListRequest = mGson.toJson(mCommonRequest);
		System.out.println("请求参数----\n" + clientCommentListRequest);
		// 将json数据加密
		clientCommentListRequest = EncryptAndDecryptAES.Encrypt(clientCommentListRequest);
		Map<String, String> param = new HashMap<String, String>();
		// The server reads the encrypted JSON from the form field "para".
		param.put("para", clientCommentListRequest);

		// 再发送请求
		String url = visitip + "/VE1.0/WebUI/api/ehomeApi/e4_01.ashx";
		String result = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(param, url);
		// The decrypted reply becomes onPostExecute's result.
		result = EncryptAndDecryptAES.Decrypt(result);

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		String message = null;
		ClientCommentListResult mClientCommentListResult = null;
		try {
			System.out.println("返回结果----\n" + result);
			// 获取Gson对象，并反序列化
			Gson mGson = new Gson();
			// A null result makes Gson return null, so getEcode throws and the catch reports the
			// network message. A reply without an ecode makes equals throw, which leads to the
			// bad-parameter message.
			mClientCommentListResult = mGson.fromJson(result, ClientCommentListResult.class);
			message = mClientCommentListResult.getEcode();
			System.out.println(message);

			// 把结果通过接口返回
			if (message.equals(Ecode.CODE_1000)) {
				// The parsed page is passed so the caller can list the reviews.
				mSessionListener.onSuccess(message, null, mClientCommentListResult);
			} else {
				// Non-success codes are mapped to display text by Ecode.getMsgFromCode.
				mSessionListener.onError(message, null, Ecode.getMsgFromCode(message));
			}
		} catch (Exception e) {
			// 把结果通过接口返回
			if (result == null) {
				// "0" marks a failure for which no ecode was available.
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null, "服务器返回参数异常!");
			}
		}
	}
}
