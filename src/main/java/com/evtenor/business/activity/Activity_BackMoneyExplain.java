/*
 * Lets the merchant edit the cashback description, with a live character counter. The starting
 * text comes from the "returndescription" intent extra, and the cursor is placed after it.
 * Pressing the confirm view closes the keyboard. If the text is unchanged, the screen simply
 * finishes. Otherwise SaveShopInfoAsyncTask sends the text as a key/value pair while a progress
 * dialog shows. On success the text is stored in the "MyApplication" preferences and returned to
 * the caller with result code 1001.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.SaveShopInfoAsyncTask;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

public class Activity_BackMoneyExplain extends Activity implements View.OnClickListener {
	private Context mContext;
	
	private View back_backmoneyexplain;
	private View iv_backmoneyexplain;
	private EditText et_backmoneyexplain;
	private TextView tv_wordcount;

	private DefineProgressDialog mDefineProgressDialog;
	private String returndescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backmoneyexplain);

		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		
		// This can be null when the extra is absent, and then the comparison in onClick never
		// matches, so any text is sent to the server.
		returndescription=getIntent().getStringExtra("returndescription");

		initViews();
		initDatas();
	}

	private void initViews() {
		back_backmoneyexplain=this.findViewById(R.id.back_backmoneyexplain);
		back_backmoneyexplain.setOnClickListener(this);
		iv_backmoneyexplain=this.findViewById(R.id.iv_backmoneyexplain);
		iv_backmoneyexplain.setOnClickListener(this);
		et_backmoneyexplain=(EditText)this.findViewById(R.id.et_backmoneyexplain);
		tv_wordcount=(TextView)this.findViewById(R.id.tv_wordcount);
		
		et_backmoneyexplain.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Counts characters on each edit and shows them against 140, e.g. "23/140".
				int lenght=s.toString().length();
				tv_wordcount.setText(lenght+"/140");
				
			}
		});
	}

	private void initDatas() {
		et_backmoneyexplain.setText(returndescription);
		
	    // Moves the cursor to the end of the preset text so typing continues after it.
	    CharSequence info = et_backmoneyexplain.getText();
        if(info instanceof Spannable){
            Spannable spanText = (Spannable)info;
            Selection.setSelection(spanText, info.length());
        }
	}

	private void gotoSaveBackMoneyExplain(final String text)
	{
		SessionListener mSessionListener=new SessionListener() {
			
			@Override
			public void onSuccess(String status, String action, Object mResultObj) {
				if(mDefineProgressDialog!=null)
					mDefineProgressDialog.dismiss();
				
				// Saving locally keeps Activity_BackMoneyManage.initDatas in step with the server
				// the next time it reads the preferences.
				SharedPreferences mSharedPreferences=mContext.getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
	        	SharedPreferences.Editor mEditor=mSharedPreferences.edit();
	        	
	        	mEditor.putString("returndescription", text);//保存返现说明
	        	mEditor.commit();
				
				Intent mIntent=new Intent();
				mIntent.putExtra("returndescription", text);
				// Activity_BackMoneyManage only accepts this result when the code is 1001 and the
				// request code is 1000.
				setResult(1001, mIntent);
				finish();
			}
			
			@Override
			public void onError(String status, String action, String msg) {
				if(mDefineProgressDialog!=null)
					mDefineProgressDialog.dismiss();
				
				MyToast.showToast(msg);
			}
		};
		
		// The task receives a field name followed by its new value.
		String[] str=new String[2];
		str[0]="returndescription";
		str[1]=text;
		
		SaveShopInfoAsyncTask mSaveShopInfoAsyncTask=new SaveShopInfoAsyncTask(mSessionListener);
		mSaveShopInfoAsyncTask.execute(str);
		
		
		// The dialog is created after execute, and both callbacks check it for null before
		// dismissing it.
		mDefineProgressDialog=new DefineProgressDialog(mContext, "修改返现说明...");
		mDefineProgressDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_backmoneyexplain:
			finish();
			break;
		case R.id.iv_backmoneyexplain:
			
			CommonUtil.closeInputView(this);
			
			String text=et_backmoneyexplain.getText().toString();
			// An unchanged text skips the network call entirely.
			if(text.equals(returndescription))
			{
				finish();
				
			}else{
				gotoSaveBackMoneyExplain(text);
			}
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here avoids leaving a dialog attached to a destroyed window.
		if(mDefineProgressDialog!=null)
			mDefineProgressDialog.dismiss();
	}
}
