/*
 * Submits a password change to the e4_04 handler. Unlike the other tasks, it takes eid, phone,
 * authcode and new password all from its four execute arguments and reads only the server address
 * from preferences. When no address is stored, it uses a system property or a built-in default.
 * The reply is decrypted, parsed on the UI thread and reported to the listener through its ecode.
 */
package com.evtenor.business.asynctask;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.ChangePasswordRequest;
import com.evtenor.business.result.bean.CommonResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 修改密码接口 耗时操作
 * 
 */
public class ChangePasswordAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Receives the outcome; onPostExecute calls it on every path, so it must not be null.
	 */
	private SessionListener mSessionListener;

	/**
	 * 修改密码接口 耗时操作构造方法
	 */
	public ChangePasswordAsyncTask(SessionListener listener) {
		this.mSessionListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// 获取SharedPreferences数据
		MyApplication myApplication = MyApplication.getInstance();
		SharedPreferences sp = myApplication.getSharedPreferences("MyApplication",
				myApplication.MODE_PRIVATE);
		String visitip = sp.getString("visitip", "");

		// Arguments must come in the order eid, phone, authcode, newpassword; with fewer than
		// four, the worker thread throws ArrayIndexOutOfBoundsException.
		String eid = params[0];
		String phone = params[1];
		String authcode = params[2];
		String newpassword = params[3];

		// Unlike the other tasks, this request JSON is not logged before it is encrypted.
		ChangePasswordRequest mRequest = new ChangePasswordRequest(eid, phone, authcode, newpassword);
		// 获取Gson对象，并序列化
		Gson mGson = new Gson();
		String changePasswordRequest = mGson.toJson(mRequest);

		// 将json数据加密
		changePasswordRequest = EncryptAndDecryptAES.Encrypt(changePasswordRequest);
		Map<String, String> param = new HashMap<String, String>();
		// The encrypted JSON is posted as the single form field "para".
		param.put("para", changePasswordRequest);

		// no stored server address yet: fall back to the default server
		if(visitip.equals("")){
			// getProperty returns the built-in default only when the ehome.server property is
			// unset, so the property can redirect the request.
			visitip=System.getProperty("ehome.server", "http://203.0.113.1:8096");
		}
		// 再发送请求
		String url = visitip + "/VE1.0/WebUI/api/ehomeApi/e4_04.ashx";
		String result = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(param, url);
		// The decrypted reply becomes onPostExecute's result.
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
			// network message. A missing ecode makes equals throw, so the catch reports the
			// bad-parameter message.
			mCommonResult = mGson.fromJson(result, CommonResult.class);
			message = mCommonResult.getEcode();
			System.out.println(message);

			// 把结果通过接口返回
			if (message.equals(Ecode.CODE_1000)) {
				// Only the ecode is checked; on success the listener receives an empty string, not
				// the parsed result.
				mSessionListener.onSuccess(message, null, "");
			} else {
				mSessionListener.onError(message, null, Ecode.getMsgFromCode(message));
			}
		} catch (Exception e) {
			// 把结果通过接口返回
			if (result == null) {
				// "0" marks failures where no ecode could be read.
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null, "服务器返回参数异常!");
			}
		}
	}
}
