/*
 * Loads a page of orders filtered by the caller's statement id and type. doInBackground merges
 * four caller strings with the stored session values into an OrderListRequest, encrypts its JSON
 * and posts it to e1_02. It decrypts the reply. onPostExecute parses an OrderListResult on the UI
 * thread and sends it to the listener's onSuccess for Ecode.CODE_1000, otherwise sending onError.
 */
package com.evtenor.business.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evtenor.business.request.bean.OrderListRequest;
import com.evtenor.business.result.bean.OrderListResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.util.SubmitDataByHttpClientAndOrdinaryWay;

import java.util.HashMap;
import java.util.Map;

/**下单列表处理异步任务
 */
public class OrderListAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Receives the parsed order page or the failure, always on the UI thread.
	 */
	private SessionListener mSessionListener;

	public OrderListAsyncTask(SessionListener mSessionListener) {
		this.mSessionListener = mSessionListener;
	}

	@Override
	protected String doInBackground(String... params) {
		MyApplication mMyApplication = MyApplication.getInstance();
		SharedPreferences mSharedPreferences = mMyApplication.getSharedPreferences(
				"MyApplication",
				Context.MODE_PRIVATE);
		// Session and server values are taken from preferences; only the filter and paging values
		// come from the caller.
		String ehomemark = mSharedPreferences.getString(
				"ehomemark", "");
		String eid = mSharedPreferences.getString(
				"id", "");
		String cityid = mSharedPreferences.getString(
				"cityid", "");
		String visitip = mSharedPreferences.getString(
				"visitip", "");
		// Params must be, in order, statement id, type, page size and last id; the order matters
		// because each is passed to the request constructor by position, and fewer than four
		// throws on the worker thread.
		String statementsid = params[0];
		String type = params[1];
		String pagesize = params[2];
		String lastid = params[3];
		
		OrderListRequest mRequest = new OrderListRequest(ehomemark, eid, cityid,statementsid,type,pagesize,lastid);
		Gson mGson = new Gson();
		String json = mGson.toJson(mRequest);
		System.out.println("请求参数----\n"+json);
		String jsonAES = EncryptAndDecryptAES.Encrypt(json);
		Map<String, String> map = new HashMap<String, String>();
		map.put("para", jsonAES);
		// Printing the URL right after building it shows which server host the request goes to.
		String url = visitip+"/VE1.0/WebUI/api/ehomeApi/e1_02.ashx";
		System.out.println(url);
		String jsonResultAES = SubmitDataByHttpClientAndOrdinaryWay.submitDataByDoPost(
				map, url);
		String jsonResult = EncryptAndDecryptAES.Decrypt(jsonResultAES);
		return jsonResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// A null reply, bad JSON or a null ecode all throw inside this block and are turned into
		// onError calls.
		try {
			System.out.println("返回结果----\n"+result);
			Gson gson = new Gson();
			OrderListResult model = gson.fromJson(result,
					OrderListResult.class);
			String ecode = model.getEcode();
			System.out.println(ecode);
			if (ecode.equals(Ecode.CODE_1000)) {
				// success
				mSessionListener.onSuccess(ecode, null, model);
			} else {
				// error
				mSessionListener.onError(ecode, null, Ecode.getMsgFromCode(ecode));
			}
		} catch (Exception e) {
			// Null means the post produced no reply, so the network message is shown; otherwise
			// the reply could not be read as an order list.
			if (result == null) {
				mSessionListener.onError("0", null, "网络异常!");
			} else {
				mSessionListener.onError("0", null,
						"服务器返回参数异常!");
			}
		}

	}

}
