/*
 * Uploads files for the shop head image. The session fields are encrypted into the "para" field
 * exactly as in the plain tasks. The post goes through an instance of
 * SubmitDataByHttpClientAndOrdinaryWay and its submitDataByDoPost2, together with the file paths
 * given to the constructor. The target is the e2_11 .aspx page rather than an .ashx handler. The
 * decrypted reply is parsed as a CommonResult. CODE_1000 passes the whole result to onSuccess;
 * anything else reaches onError with code "0" or the server's code.
 */
package com.evtenor.business.asynctask;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.CommonRequest;
import com.evtenor.business.result.bean.CommonResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadingHeadAsyncTask extends AsyncTask<String,String,String>{
	
	private SessionListener mSessionListener;
	/**
	 * Held by reference, so changes the caller makes to the list before doInBackground runs are
	 * what gets uploaded.
	 */
	private ArrayList<String> filePath;
	
	public UploadingHeadAsyncTask(SessionListener mSessionListener,ArrayList<String> filePath){
		this.mSessionListener = mSessionListener;
		this.filePath=filePath;
		
	}
	
	@Override
	protected String doInBackground(String... params) {	
		String result=null;
		SharedPreferences mSharedPreferences=MyApplication.getInstance().getSharedPreferences("MyApplication", MyApplication.getInstance().MODE_PRIVATE);
		String ehomemark =mSharedPreferences.getString("ehomemark", "");
		String eid =mSharedPreferences.getString("id", "");
		String cityid =mSharedPreferences.getString("cityid", "");
		String visitip = mSharedPreferences.getString("visitip", "");
		
		CommonRequest mCommonRequest=new CommonRequest(ehomemark, eid, cityid);
		Gson mGson=new Gson();
		String json=mGson.toJson(mCommonRequest);
		System.out.println("请求参数----\n"+json);
		String jsonAES=EncryptAndDecryptAES.Encrypt(json);
		Map<String,String> map=new HashMap<String,String>();
		map.put("para", jsonAES);
		// Uploads use the instance method with the file list, unlike the static submitDataByDoPost
		// used for plain posts.
		SubmitDataByHttpClientAndOrdinaryWay mSubmit=new SubmitDataByHttpClientAndOrdinaryWay();
		String url=visitip+"/VE1.0/WebUI/api/ehomeApi/e2_11.aspx";
		String resultAES=mSubmit.submitDataByDoPost2(filePath, "", map, url);
		result=EncryptAndDecryptAES.Decrypt(resultAES);

        return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			System.out.println("上传店铺头像返回结果----\n"+result);
			Gson mGson=new Gson();
			// Gson yields null for a null or empty reply, which makes getEcode throw into the
			// catch.
			CommonResult mResult=mGson.fromJson(result, CommonResult.class);
			// 判断具体的返回码
			String code = mResult.getEcode();
			System.out.println(code);
			if(code.equals(Ecode.CODE_1000)){
				mSessionListener.onSuccess(code,null,mResult);
			}else{
				mSessionListener.onError(code,null, Ecode.getMsgFromCode(code));
			}	
		} catch (Exception e) {
			// The catch also sees exceptions from onSuccess or onError themselves, so a throwing
			// onSuccess is followed by an onError call with code "0".
			if(result==null){
				mSessionListener.onError("0",null, "网络异常或服务器异常!");
			}else{
				mSessionListener.onError("0",null, "服务器返回参数异常!");
			}
		}
	}

}
