/*
 * Lets the user pick one of two business states and saves the change to the server. The current
 * state arrives as the "businessstate" intent extra and decides which of the two check marks is
 * visible; tapping a row moves the mark, so exactly one is shown. On save, an unchanged choice
 * simply finishes. A changed choice sends "state" as "1" or "0" through SaveShopInfoAsyncTask. On
 * success it stores that code under "openstate" and returns the state text with result code 1002.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.SaveShopInfoAsyncTask;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

/**
 * 设置营业状态
 * 
 *
 */
public class Activity_ShopState extends Activity implements View.OnClickListener
{
	private ImageView  back_shopstate;
	private View iv_saveshopstate;
	private Context mContext;
	/**
	 * State text from the caller; it must not be null, because onCreate and onClick call equals on
	 * it.
	 */
	private String businessstate;
	
	private LinearLayout linear_normalopen,linear_pauseopne;
	private ImageView checkbox_normalopen,checkbox_pauseopne;
	private DefineProgressDialog mDefineProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopstate);
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		
		businessstate=getIntent().getStringExtra("businessstate");
		
		initViews();
		
		// Any value other than "正常营业", including "暂停营业", shows the pause mark.
		if(businessstate.equals("正常营业"))
		{
			checkbox_normalopen.setVisibility(View.VISIBLE);
			checkbox_pauseopne.setVisibility(View.GONE);
		}else
		{
			checkbox_normalopen.setVisibility(View.GONE);
			checkbox_pauseopne.setVisibility(View.VISIBLE);
		}
	}
	private void initViews()
	{
		back_shopstate =(ImageView)findViewById(R.id.back_shopstate);
		back_shopstate.setOnClickListener(this);
		iv_saveshopstate=findViewById(R.id.iv_saveshopstate);
		iv_saveshopstate.setOnClickListener(this);
	
		linear_normalopen=(LinearLayout)findViewById(R.id.linear_normalopen);
		linear_pauseopne=(LinearLayout)findViewById(R.id.linear_pauseopne);
		linear_normalopen.setOnClickListener(this);
		linear_pauseopne.setOnClickListener(this);
		
		
		checkbox_normalopen= (ImageView)findViewById(R.id.checkbox_normalopen);
		checkbox_pauseopne=(ImageView)findViewById(R.id.checkbox_pauseopne);
	}
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.back_shopstate:
			this.finish();
			break;
		case R.id.iv_saveshopstate:
			// When the mark still matches the incoming state, nothing is sent and no result is
			// set.
			if(businessstate.equals("正常营业")&&checkbox_normalopen.getVisibility()==View.VISIBLE)
			{
				finish();
				break;
			}
			if(businessstate.equals("暂停营业")&&checkbox_pauseopne.getVisibility()==View.VISIBLE)
			{
				finish();
				break;
			}
			if(checkbox_normalopen.getVisibility()!=View.VISIBLE&&checkbox_pauseopne.getVisibility()!=View.VISIBLE)
			{
				MyToast.showToast("请选择营业状态!");
				break;
			}
			// The visible mark maps to the code sent: normal gives "1", paused gives "0".
			if(checkbox_normalopen.getVisibility()==View.VISIBLE)
			{
				gotoSaveShopState("1");
			}else
			{
				gotoSaveShopState("0");
			}
			break;
		case R.id.linear_normalopen:
			checkbox_normalopen.setVisibility(View.VISIBLE);
			checkbox_pauseopne.setVisibility(View.GONE);
			break;
		case R.id.linear_pauseopne:
			checkbox_normalopen.setVisibility(View.GONE);
			checkbox_pauseopne.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * The request is started before the progress dialog is shown; both callbacks dismiss the
	 * dialog only if it exists.
	 */
	private void gotoSaveShopState(final String state)
	{
		SessionListener mSessionListener=new SessionListener()
		{
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				if(mDefineProgressDialog!=null)mDefineProgressDialog.dismiss();
				// The saved code goes to the same "MyApplication" preferences that login fills,
				// under the same "openstate" key.
				SharedPreferences preferences = mContext.getSharedPreferences("MyApplication", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("openstate", state);
				editor.commit();
				Intent intent = new Intent();
				if (state.equals("1")) {
					intent.putExtra("businessstate", "正常营业");
					// Both branches use result code 1002, so the caller tells the states apart
					// only by the "businessstate" text.
					setResult(1002, intent);
				} else {
					intent.putExtra("businessstate", "暂停营业");
					setResult(1002, intent);
				}
				finish();
			}
			@Override
			public void onError(String code, String action, String message)
			{
				if(mDefineProgressDialog!=null)mDefineProgressDialog.dismiss();
				MyToast.showToast(message);
			}
		};
		
		// The task receives a flat key/value array: the "state" key followed by its value.
		String params[]={"state",state};
		SaveShopInfoAsyncTask mSaveShopInfoAsyncTask= new SaveShopInfoAsyncTask(mSessionListener);
		mSaveShopInfoAsyncTask.execute(params);
		mDefineProgressDialog=new DefineProgressDialog(mContext,"修改营业状态...");
		mDefineProgressDialog.show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismissing here stops the dialog from outliving the activity if the user leaves while
		// the request runs.
		if(mDefineProgressDialog!=null)mDefineProgressDialog.dismiss();
	}
}
