/*
 * Resets the password in two steps: request an SMS code for a phone number, then submit that code
 * with a new password. A successful code request stores the returned eid in meid and starts a
 * 180-second countdown, driven by Handler messages, during which the code button stays disabled.
 * The reset step validates the inputs, then sends meid, phone, code and the MD5 of the new
 * password through ChangePasswordAsyncTask. On success it finishes with result code 1001. meid is
 * only set by the code request, so it is null if a reset is submitted without requesting a code
 * first.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.ChangePasswordAsyncTask;
import com.evtenor.business.asynctask.SendMessageAsyncTask;
import com.evtenor.business.result.bean.SendMessageResult;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.EncryptMD5;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

public class Activity_ChangePassword extends Activity implements View.OnClickListener{
	private static final int SHOW_TIMER=1;
	private static final int RESET_SUCCESS=2;
	
	/**
	 * Three minutes of waiting, expressed in seconds (180), before another code can be requested.
	 */
	private final int smsWaitSeconds = 3 * 60;
	/**
	 * Seconds left in the current countdown, decremented by the handler.
	 */
	private int recLen = smsWaitSeconds;
	private Context mContext;
	
	private View back_changepasswprd;
	private View tv_obtainauthcode;
	private TextView tv_timer;
	private View iv_findpassword;
	private EditText et_newpassword,et_authcode,et_phonenumber,et_againnewpassword;
	
	private DefineProgressDialog mDefineProgressDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		
		initViews();
	}

	private void initViews() {
		back_changepasswprd=this.findViewById(R.id.back_changepasswprd);
		back_changepasswprd.setOnClickListener(this);
		iv_findpassword=this.findViewById(R.id.iv_findpassword);
		iv_findpassword.setOnClickListener(this);
		tv_obtainauthcode=this.findViewById(R.id.tv_obtainauthcode);
		tv_obtainauthcode.setOnClickListener(this);
		tv_timer=(TextView)this.findViewById(R.id.tv_timer);
		
		et_phonenumber=(EditText)this.findViewById(R.id.et_phonenumber);
		et_authcode=(EditText)this.findViewById(R.id.et_authcode);
		et_newpassword=(EditText)this.findViewById(R.id.et_newpassword);
		et_againnewpassword=(EditText)this.findViewById(R.id.et_againnewpassword);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_changepasswprd:
			this.finish();
			break;
		case R.id.tv_obtainauthcode://获取验证码
			
			// The phone number must pass CommonUtil.isPhoneNumber before anything is sent.
			String mphone=et_phonenumber.getText().toString();
			if(!CommonUtil.isPhoneNumber(mphone))
			{
				MyToast.showToast("请输入正确的手机号码");
				return ;
			}
			mDefineProgressDialog=new DefineProgressDialog(mContext, "正在获取验证码...");
			mDefineProgressDialog.show();
			
			// Disabled before the request so repeated taps cannot send several SMS requests. It is
			// re-enabled on error or when the countdown ends.
			tv_obtainauthcode.setEnabled(false);
			obtainCode(mphone);
			
			break;
		case R.id.iv_findpassword://重置密码
			
			CommonUtil.closeInputView(this);
			if(checkInput())
			{
				// The phone is read from the field again, so it is whatever is typed now, not
				// necessarily the number the code was sent to.
				String phone=et_phonenumber.getText().toString();
				String authcode=et_authcode.getText().toString();
				String newpassword=et_newpassword.getText().toString();
				
				changePassword(meid,phone,authcode,newpassword);
				mDefineProgressDialog=new DefineProgressDialog(mContext, "修改密码...");
				mDefineProgressDialog.show();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Identifier returned by the code request; changePassword sends it back with the reset
	 * request.
	 */
	private String meid;
	/**
	 * 获取验证码
	 */
	private void obtainCode(String phone)
	{
		SessionListener mSessionListener=new SessionListener() {
			
			@Override
			public void onSuccess(String status, String action, Object mResultObj) {
				if(mDefineProgressDialog!=null)
					mDefineProgressDialog.dismiss();
				
				SendMessageResult mResult=(SendMessageResult)mResultObj;
				meid=mResult.getEid();
				
				MyToast.showToast("系统已经向您的手机发送了验证码，请注意查收！");
				tv_obtainauthcode.setEnabled(false);
				// Resets the counter and posts a single message, which starts the self-repeating
				// countdown in mHandler.
				recLen=smsWaitSeconds;
				Message msg=new Message();
				msg.what=SHOW_TIMER;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onError(String status, String action, String msg) {
				if(mDefineProgressDialog!=null)
					mDefineProgressDialog.dismiss();
				
				MyToast.showToast(msg);
				tv_obtainauthcode.setEnabled(true);
			}
		};
		
		SendMessageAsyncTask mAsyncTask=new SendMessageAsyncTask(mSessionListener);
		mAsyncTask.execute(phone);
	}
	
	/**
	 * 重置密码，新密码以MD5形式提交
	 */
	private void changePassword(String eid,String phone,String verifycode,String password)
	{
		SessionListener mSessionListener=new SessionListener() {
			
			@Override
			public void onSuccess(String status, String action, Object result) {
				if(mDefineProgressDialog!=null)
					mDefineProgressDialog.dismiss();
				
				setResult(1001);
				finish();
				MyToast.showToast("密码修改成功!");
			}
			
			@Override
			public void onError(String status, String action, String msg) {
				if(mDefineProgressDialog!=null)
					mDefineProgressDialog.dismiss();
				
				MyToast.showToast(msg);
			}
		};
		
		ChangePasswordAsyncTask mAsyncTask=new ChangePasswordAsyncTask(mSessionListener);
		System.out.println("eid---------------\n"+eid);
		// Only the password is hashed before sending; eid, phone and code go as given.
		mAsyncTask.execute(eid,phone,verifycode,EncryptMD5.md5(password));
		
	}
	
	/**
	 * Checks that the passwords match first, then that the code is not blank. Two empty passwords
	 * count as matching, so empty passwords with code "1234" return true.
	 */
	private boolean checkInput()
	{
		boolean state=false;
		
		String newpassword=et_newpassword.getText().toString();
		String againnpasswrod=et_againnewpassword.getText().toString();
		String verifycode=et_authcode.getText().toString();
		
		if(!newpassword.equals(againnpasswrod))
		{
			MyToast.showToast("两次密码输入不一致!");
		}else {
			if(isEmpty(verifycode))
			{
				MyToast.showToast("验证码不能为空!");
			}else{
				state=true;
			}
		}
		return state;
	}
	
	
	/**
	 * 是否为空
	 */
	private boolean isEmpty(String str)
	{
		boolean state=false;
		
		// Treats null, the empty string and whitespace-only text as empty.
		if(str==null||"".equals(str.trim())||str=="")
		{
			state=true;
		}
		return state;
	}
	
	

	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The first message decrements at once (180 to 179), and each later one is delayed by
			// 1000 ms, so the label reaches 0 after about 179 seconds. Then the label is cleared,
			// the button is re-enabled and an expiry toast is shown.
			case SHOW_TIMER:
				// Once the activity is finishing, no further message is posted, which stops the
				// loop.
				if(!isFinishing())  {
					recLen--;
					tv_timer.setText(recLen+"秒");
					if(recLen>0)
					{
						Message messages=mHandler.obtainMessage(SHOW_TIMER);
						mHandler.sendMessageDelayed(messages, 1000);
					}else{
						tv_timer.setText("");
						tv_obtainauthcode.setEnabled(true);
						MyToast.showToast("验证码已经过期！请重新获取验证码！");
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
}
