/*
 * Fetches the shop header data for the logged-in session. doInBackground ignores its arguments and
 * builds a CommonRequest from the stored ehomemark, id and cityid. It encrypts the request, posts
 * it as "para" to the e2_10 handler under the stored visitip, and returns the decrypted reply.
 * onPostExecute parses that reply as a ShopHeadResult and passes the whole object to onSuccess
 * when the code is CODE_1000, or a message looked up by Ecode to onError otherwise.
 */
package com.evtenor.business.asynctask;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.CommonRequest;
import com.evtenor.business.result.bean.ShopHeadResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

public class ShopHeadAsyncTask extends AsyncTask<String,String,String> {

	private SessionListener mSessionListener;
	
	public ShopHeadAsyncTask(SessionListener mSessionListener){
		this.mSessionListener = mSessionListener;
	}
	
	@Override
	protected String doInBackground(String... params) {

	    MyApplication mApplication=MyApplication.getInstance();
		SharedPreferences mSharedPreferences=mApplication.getSharedPreferences("MyApplication", MyApplication.getInstance().MODE_PRIVATE);
		String ehomemark =mSharedPreferences.getString("ehomemark", "");
		String eid =mSharedPreferences.getString("id", "");
		String cityid =mSharedPreferences.getString("cityid", "");
		String visitip = mSharedPreferences.getString("visitip", "");
		
		CommonRequest mCommonRequest=new CommonRequest(ehomemark, eid, cityid);
		String result=null;
		Gson mGson=new Gson();
		String json=mGson.toJson(mCommonRequest);
		System.out.println("请求参数----\n"+json);
		String jsonAES=EncryptAndDecryptAES.Encrypt(json);
		Map<String,String> map=new HashMap<String,String>();
		map.put("para", jsonAES);
		// With no stored visitip the URL has no host, and the outcome then depends on how
		// submitDataByDoPost treats a relative address.
		String url=visitip+"/VE1.0/WebUI/api/ehomeApi/e2_10.ashx";
		String resultAES=SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(map, url);
		result=EncryptAndDecryptAES.Decrypt(resultAES);
        return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {	
			System.out.println("返回结果----\n"+result);
			Gson mGson=new Gson();
			// A null or empty reply gives a null result here, so the next call throws into the
			// catch.
			ShopHeadResult mResult=mGson.fromJson(result, ShopHeadResult.class);
			// 判断具体的返回码
			String code = mResult.getEcode();
			System.out.println(code);
			if(code.equals(Ecode.CODE_1000)){
				mSessionListener.onSuccess(code,null,mResult);
			}else{
				mSessionListener.onError(code,null, Ecode.getMsgFromCode(code));
			}	
		} catch (Exception e) {
			// Unlike some sibling tasks, a null result here is reported with the combined
			// network-or-server message.
			if(result==null){
				mSessionListener.onError("0",null, "网络异常或服务器异常!");
			}else{
				mSessionListener.onError("0",null, "服务器返回参数异常!");
			}
		}
	}

}
