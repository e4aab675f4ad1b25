/*
 * Edits the shop's contact phone number. The current number comes from the "phone" extra and is
 * placed in the field with the cursor at its end. Saving rejects an empty field with a toast,
 * closes without a request when the number is unchanged, and otherwise sends it as "tel" through
 * SaveShopInfoAsyncTask while a progress dialog shows. Success stores it under "tel" in the
 * "MyApplication" preferences and returns it with result code 1001; failure shows the server
 * message and leaves the screen open.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.SaveShopInfoAsyncTask;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.view.EditTextWithDelete;

public class Activity_ShopPhone extends Activity implements View.OnClickListener {
	private View back_shopphone, iv_saveshopphone;
	private Context mContext;
	private DefineProgressDialog mDefineProgressDialog;
	private EditTextWithDelete et_changeshopphone;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopphone);
		mContext = this;
		// Registers this activity with the ExitApplication singleton so its exit() can reach this
		// screen too.
		ExitApplication.getInstance().addActivity(this);
		Intent mIntent=getIntent();
		// Callers must pass this extra; onClick calls equals on it.
		phone=mIntent.getStringExtra("phone");
		initViews();
	}

	private void initViews() {
		back_shopphone = this.findViewById(R.id.back_shopphone);
		back_shopphone.setOnClickListener(this);
		iv_saveshopphone = this.findViewById(R.id.iv_saveshopphone);
		iv_saveshopphone.setOnClickListener(this);
		
		//获取原始的电话号码 光标移置末尾
		et_changeshopphone = (EditTextWithDelete) this.findViewById(R.id.et_changeshopphone);
		et_changeshopphone.setText(phone);
		CommonUtil.cursorLast(et_changeshopphone.getText());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_shopphone:
			this.finish();
			break;
		case R.id.iv_saveshopphone:
			CommonUtil.closeInputView(this);
			// 保存修改
			String mphone=et_changeshopphone.getText().toString();
			// An empty field returns before the comparison, so no request is ever sent for an
			// empty number.
			if(mphone.equals("")){
				MyToast.showToast("请输入您的电话!");
				return;
			}
			// An unchanged number finishes without setResult, so the caller gets no 1001 result on
			// this path.
			if(phone.equals(mphone)){
				finish();
			}else{
				gotoSaveShopPhone(mphone);
			}
			break;
		default:
			break;
		}
	}

	// 向服务器修改电话
	private void gotoSaveShopPhone(final String phone) {
		// The parameter hides the phone field, so the listener stores and returns the new number;
		// the field itself keeps the original value.
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, final Object data) {
				// 收到数据时
				if (mDefineProgressDialog != null) {
					mDefineProgressDialog.dismiss();
				}
				// 作出公共处理
				SharedPreferences mSharedPreferences = mContext.getSharedPreferences("MyApplication",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("tel", phone);
				editor.commit();
				// 页面处理
				Intent intent = new Intent();
				intent.putExtra("phone", phone);
				setResult(1001, intent);
				finish();
			}

			@Override
			public void onError(String code, String action, String message) {
				// dialog消失
				if (mDefineProgressDialog != null) {
					// On failure the activity stays open with the typed number intact, so the user
					// can save again.
					mDefineProgressDialog.dismiss();
				}
				// 作出提示
				MyToast.showToast(message);
			}
		};
		SaveShopInfoAsyncTask mSaveShopInfoAsyncTask = new SaveShopInfoAsyncTask(mSessionListener);
		String[] params = { "tel", phone };
		mSaveShopInfoAsyncTask.execute(params);
		// Created after the task starts and replaced on each save; onDestroy dismisses the latest
		// one if the activity closes first.
		mDefineProgressDialog = new DefineProgressDialog(mContext, "修改电话号码...");
		mDefineProgressDialog.show();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDefineProgressDialog != null) {
			mDefineProgressDialog.dismiss();
		}
	}
}
