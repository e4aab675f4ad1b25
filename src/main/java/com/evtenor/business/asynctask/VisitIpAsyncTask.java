/*
 * Asks the server for address data tied to a username. It sends only params[0] as a
 * VisitIpRequest, encrypted into the "para" field. Unlike the other tasks, it reads no
 * preferences: the host comes from the "ehome.server" system property or its built-in default. The
 * decrypted reply is parsed as a VisitIpResult and handed whole to onSuccess on CODE_1000;
 * everything else goes to onError.
 */
package com.evtenor.business.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.VisitIpRequest;
import com.evtenor.business.result.bean.VisitIpResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

public class VisitIpAsyncTask extends AsyncTask<String,String,String>{

	private SessionListener mSessionListener;
	
	public VisitIpAsyncTask(SessionListener mSessionListener){
		this.mSessionListener=mSessionListener;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String result=null;
		// The username must be the first argument, or indexing throws in the background.
		String username=params[0];
		VisitIpRequest mRequest=new VisitIpRequest(username);
		Gson mGson=new Gson();
		String json=mGson.toJson(mRequest);
		System.out.println("请求参数----\n"+json);
		String jsonAES=EncryptAndDecryptAES.Encrypt(json);
		Map<String,String> map=new HashMap<String,String>();
		map.put("para", jsonAES);
		// The URL never depends on a stored visitip, so this call works before any session values
		// exist.
		String url=System.getProperty("ehome.server", "http://203.0.113.1:8096")+"/VE1.0/WebUI/api/ehomeApi/e4_05.ashx";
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
			// Gson gives null for a null or empty reply, so getEcode throws and the catch reports
			// the failure.
			VisitIpResult mResult=mGson.fromJson(result,VisitIpResult.class);
			// 判断具体的返回码
			String code = mResult.getEcode();
			System.out.println(code);
			if(code.equals(Ecode.CODE_1000)){
				mSessionListener.onSuccess(code,null,mResult);
			}else{
				mSessionListener.onError(code,null, Ecode.getMsgFromCode(code));
			}	
		} catch (Exception e) {
			// A null result is reported as a network error; any other exception, including one
			// from the listener, is reported as a bad server reply with code "0".
			if(result==null){
				mSessionListener.onError("0",null, "网络异常!");
			}else{
				mSessionListener.onError("0",null, "服务器返回参数异常!");
			}
		}
	}

}
