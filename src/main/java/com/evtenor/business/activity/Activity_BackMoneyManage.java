/*
 * Shows the cashback percentage and description stored in the "MyApplication" preferences. Tapping
 * the description row opens Activity_BackMoneyExplain with request code 1000 and passes the text
 * currently shown. When that screen returns result code 1001, the new description from the
 * returned intent replaces the label and a toast confirms the change.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;

public class Activity_BackMoneyManage extends Activity implements View.OnClickListener {
	private Context mContext;

	private View back_backmoneymanage;
	private View layout_backmoneyexplain;
	private TextView tv_backmoneyratio,tv_backmoneyexplain;
	
	private DefineProgressDialog mDefineProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backmoneymanage);

		ExitApplication.getInstance().addActivity(this);
		
		mContext=this;
		ExitApplication.getInstance().addActivity(this);

		initViews();
		initDatas();
	}

	private void initViews() {
		back_backmoneymanage=this.findViewById(R.id.back_backmoneymanage);
		back_backmoneymanage.setOnClickListener(this);
		tv_backmoneyexplain=(TextView)this.findViewById(R.id.tv_backmoneyexplain);
		layout_backmoneyexplain=this.findViewById(R.id.layout_backmoneyexplain);
		layout_backmoneyexplain.setOnClickListener(this);
		tv_backmoneyratio=(TextView)this.findViewById(R.id.tv_backmoneyratio);
		
	}

	private void initDatas() {
		SharedPreferences mSharedPreferences=mContext.getSharedPreferences("MyApplication", Context.MODE_PRIVATE);

		String returnpercent=mSharedPreferences.getString("returnpercent", "");//返现比例
		String returndescription=mSharedPreferences.getString("returndescription", "");//返现说明
		
		
		// The stored value is a string. "15" shows as "15%", while an empty or non-integer value
		// such as "12.5" falls back to "0%".
		try {
			int returnpercents=Integer.parseInt(returnpercent);
			tv_backmoneyratio.setText(returnpercents+"%");
		} catch (Exception e) {
			tv_backmoneyratio.setText("0%");
		}
		
		tv_backmoneyexplain.setText(returndescription);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_backmoneymanage:
			finish();
			break;
		case R.id.layout_backmoneyexplain:
			
			Intent mIntent=new Intent();
			mIntent.setClass(mContext, Activity_BackMoneyExplain.class);
			// Sends the label's text rather than rereading the preferences, so the editor starts
			// from what the user sees.
			mIntent.putExtra("returndescription", tv_backmoneyexplain.getText().toString());
			startActivityForResult(mIntent, 1000);
			
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other result codes, such as a plain back press, leave the label untouched. data is read
		// only in the 1001 case, where the editor always supplies an intent.
		if(requestCode==1000&&resultCode==1001)//修改返现说明
		{
			String returndescription=data.getStringExtra("returndescription");
			tv_backmoneyexplain.setText(returndescription);
			
			MyToast.showToast("返现说明已修改");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDefineProgressDialog!=null)
			mDefineProgressDialog.dismiss();
	}
}
