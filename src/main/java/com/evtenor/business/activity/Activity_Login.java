/*
 * Login screen that checks that account and password are filled and the network is up, then runs
 * two requests in a chain. VisitIpAsyncTask goes first, and the server address it returns is saved
 * as "visitip" in the "MyApplication" preferences. Only then does LoginAsyncTask send the account,
 * the MD5 of the password and the stored "uid". On success the account and hashed password go to
 * "UserInformation", the returned merchant fields go to "MyApplication" and to JPush, and the
 * order screen replaces this one. One progress dialog spans both requests, and each callback that
 * ends the chain dismisses it.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.LoginAsyncTask;
import com.evtenor.business.asynctask.VisitIpAsyncTask;
import com.evtenor.business.result.bean.LoginResult;
import com.evtenor.business.result.bean.VisitIpResult;
import com.evtenor.business.util.CommonInternet;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.EncryptMD5;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

/**
 * 用户登录的界面
 */
public class Activity_Login extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {

	private EditText et_login_name;
	private EditText et_login_pwd;
	private Button button_login;
	private TextView tv_gorgetpwd;
	private ImageView image_name;
	private ImageView image_pwd;
	private ImageView detele_name;
	private ImageView detele_pwd;
	private Context mContext;
	/**
	 * Created in getVisitIp when a login starts, so it is null until the first attempt; each
	 * dismiss is guarded by a null check for that reason.
	 */
	private DefineProgressDialog mDefineProgressDialog;
	private View tv_collaborateexplain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ExitApplication.getInstance().addActivity(this);
		mContext = this;

		initViews();
		initDatas();
	}

	private void initViews() {
		et_login_name = (EditText) findViewById(R.id.et_login_name);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		et_login_name.setOnFocusChangeListener(this);
		et_login_pwd.setOnFocusChangeListener(this);
		// Shows the account clear button only while the field has focus and holds text. When the
		// field lacks focus, onFocusChange keeps the button hidden, so the watcher leaves it
		// alone.
		et_login_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (et_login_name.hasFocus()) {
					if (et_login_name.getText().toString().equals("")) {
						detele_name.setVisibility(View.INVISIBLE);
					} else {
						detele_name.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Same rule for the password field and its clear button.
		et_login_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (et_login_pwd.hasFocus()) {
					if (et_login_pwd.getText().toString().equals("")) {
						detele_pwd.setVisibility(View.INVISIBLE);
					} else {
						detele_pwd.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		button_login = (Button) findViewById(R.id.button_login);
		tv_gorgetpwd = (TextView) findViewById(R.id.tv_gorgetpwd);
		button_login.setOnClickListener(this);
		tv_gorgetpwd.setOnClickListener(this);
		image_name = (ImageView) findViewById(R.id.image_name);
		image_pwd = (ImageView) findViewById(R.id.image_pwd);
		detele_name = (ImageView) findViewById(R.id.detele_name);
		detele_pwd = (ImageView) findViewById(R.id.detele_pwd);
		detele_name.setOnClickListener(this);
		detele_pwd.setOnClickListener(this);

		tv_collaborateexplain = findViewById(R.id.tv_collaborateexplain);
		tv_collaborateexplain.setOnClickListener(this);
	}

	private void initDatas() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"UserInformation", Context.MODE_PRIVATE);
		// Only the account is shown again: the saved password is its MD5 hash, which the splash
		// sends as it is.
		String UserName = sharedPreferences.getString("UserName", "");
		et_login_name.setText(UserName);
		CommonUtil.cursorLast(et_login_name.getText());
	}

	/**
	 * Called only after a successful login, so UserInformation keeps the last account that
	 * actually logged in. The password is stored as its MD5 hash, the same form gotoLogin sends.
	 */
	private void saveUserInfo() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"UserInformation", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("UserName", et_login_name.getText().toString());
		editor.putString("Password", EncryptMD5.md5(et_login_pwd.getText().toString()));
		editor.commit();
	}

	private void gotoLogin(String username, String userpwd) {
		SessionListener mSessionListener = new SessionListener() {

			@Override
			public void onSuccess(String errorCode, String messageText,
					Object result) {
				if (mDefineProgressDialog != null) {
					mDefineProgressDialog.dismiss();
				}

				// The credentials and the profile are committed before the order screen starts.
				// finish() then drops the login screen, so back does not return to it.
				saveUserInfo();

				LoginResult mResult = (LoginResult) result;
				setSystemParameter(mResult);
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, Activity_OrderManage.class);
				startActivity(mIntent);
				finish();
			}

			@Override
			public void onError(String errorCode, String messageText,
					String ErrorInfo) {
				if (mDefineProgressDialog != null) {
					mDefineProgressDialog.dismiss();
				}
				MyToast.showToast(ErrorInfo);
			}
		};
		// This class reads uid but never writes it; when the key is absent, the default empty
		// string is sent.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"MyApplication", Context.MODE_PRIVATE);
		String uid = sharedPreferences.getString("uid", "");
		LoginAsyncTask mAsyncTask = new LoginAsyncTask(mSessionListener);
		System.out.println("name----------------\n" + username + "1234");
		mAsyncTask.execute(username, EncryptMD5.md5(userpwd), uid);
	}

	/**
	 * Registers the push alias, built as cityid, a fixed separator and id, with no tags. It then
	 * copies each returned merchant field into MyApplication under its own key.
	 */
	private void setSystemParameter(LoginResult mResult) {
		// 设置别名和tag
		JPushInterface.setAliasAndTags(getApplicationContext(),
				mResult.getCityid() + "_ehb_als_" + mResult.getId(), null);

		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"MyApplication", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ehomemark", mResult.getEhomemark());
		editor.putString("id", mResult.getId());
		editor.putString("cityid", mResult.getCityid());
		editor.putString("bankname", mResult.getBankname());
		editor.putString("bankaccountname", mResult.getBankaccountname());
		editor.putString("bankcardno", mResult.getBankcardno());
		editor.putString("settlement", mResult.getSettlement());
		editor.putString("shorename", mResult.getShorename());
		editor.putString("logourl", mResult.getLogourl());
		editor.putString("grade", mResult.getGrade());
		editor.putString("openstate", mResult.getOpenstate());
		editor.putString("opentime", mResult.getOpentime());
		editor.putString("tel", mResult.getTel());
		editor.putString("address", mResult.getAddress());
		editor.putString("longitude", mResult.getLongitude());
		editor.putString("latitude", mResult.getLatitude());
		editor.putString("returnpercent", mResult.getReturnpercent());
		editor.putString("returndescription", mResult.getReturndescription());
		editor.putString("ehomestoreid", mResult.getEhomestoreid());
		editor.putString("storedescription", mResult.getStoredescription());
		editor.putString("servertime", mResult.getServertime());
		editor.putString("service_qq", mResult.getService_qq());
		editor.putString("service_tel", mResult.getService_tel());
		editor.putString("tags", mResult.getTags());
		// commit() writes synchronously, so the values are stored before onSuccess goes on to
		// launch the next screen.
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detele_name:// 删除输入的账户
			et_login_name.setText("");
			break;
		case R.id.detele_pwd:// 删除输入的密码
			et_login_pwd.setText("");
			break;
		case R.id.button_login:
			CommonUtil.closeInputView(this);
			String username = et_login_name.getText().toString();
			String userpwd = et_login_pwd.getText().toString();
			// The checks run in order, account first, so one tap shows at most one toast.
			// Whitespace counts as input because the text is not trimmed.
			if (username.equals("")) {
				MyToast.showToast("账号不可以为空!");
				return;
			}
			if (userpwd.equals("")) {
				MyToast.showToast("密码不可以为空!");
				return;
			}
			// The network check runs before the dialog is created, so an offline tap shows only a
			// toast.
			if (CommonInternet.isNetworkAvailable()) {
				getVisitIp(username, userpwd);
			} else {
				MyToast.showToast("请检查网络是否打开!");
			}

			break;
		case R.id.tv_gorgetpwd:
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, Activity_ChangePassword.class);
			// Request code 1000 is not checked on return; onActivityResult reacts to result code
			// 1001 alone.
			startActivityForResult(mIntent, 1000);

			break;
		case R.id.tv_collaborateexplain:// 合作说明

			Intent intent = new Intent();
			intent.setClass(mContext, Activity_HtmlPages.class);
			// A "title" of "1" makes Activity_HtmlPages show the cooperation notes; "0" would show
			// the about-us page.
			intent.putExtra("title", "1");
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1001 from the password screen clears the typed password. It then overwrites the
		// saved Password with that now-empty field and keeps the saved account.
		if (resultCode == 1001) {
			et_login_pwd.setText("");
			SharedPreferences sharedPreferences = mContext
					.getSharedPreferences("UserInformation",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("UserName", et_login_name.getText().toString());
			editor.putString("Password", et_login_pwd.getText().toString());
			editor.commit();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus swaps each field's icon between its two drawables. Gaining focus shows the clear
		// button only when the text is non-empty, and losing focus always hides it.
		switch (v.getId()) {
		case R.id.et_login_name:
			if (hasFocus) {
				image_name.setImageResource(R.drawable.image_user2);
				if (et_login_name.getText().toString().equals("")) {
					detele_name.setVisibility(View.INVISIBLE);
				} else {
					detele_name.setVisibility(View.VISIBLE);
				}
			} else {
				image_name.setImageResource(R.drawable.image_user1);
				detele_name.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.et_login_pwd:
			if (hasFocus) {

				image_pwd.setImageResource(R.drawable.image_pwd2);
				if (et_login_pwd.getText().toString().equals("")) {
					detele_pwd.setVisibility(View.INVISIBLE);
				} else {
					detele_pwd.setVisibility(View.VISIBLE);
				}
			} else {
				image_pwd.setImageResource(R.drawable.image_pwd1);
				detele_pwd.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			break;
		}
	}

	// 在退出登录界面的activity的时候，将dialog关闭，否则会报错Forgot to dismiss dialog
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDefineProgressDialog != null) {
			mDefineProgressDialog.dismiss();
		}
	}

	/**
	 * Back is consumed here and passed to ExitApplication.exit() instead of the default finish;
	 * every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApplication.getInstance().exit();
			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}

	/**
	 * First step of login: fetches the server address for this account and stores it, then hands
	 * the same username and the plain password to gotoLogin, which hashes it.
	 */
	private void getVisitIp(final String username, final String pwd) {
		SessionListener mSessionListener = new SessionListener() {

			@Override
			public void onSuccess(String errorCode, String messageText,
					Object result) {
				VisitIpResult mResult = (VisitIpResult) result;
				SharedPreferences preferences = mContext.getSharedPreferences(
						"MyApplication", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("visitip", mResult.getServeraddress());
				editor.commit();
				gotoLogin(username, pwd);
			}

			@Override
			public void onError(String errorCode, String messageText,
					String ErrorInfo) {
				if (mDefineProgressDialog != null) {
					mDefineProgressDialog.dismiss();
				}
				MyToast.showToast(ErrorInfo);

			}
		};
		// The dialog is shown here and stays up across both requests. The success path of this
		// step leaves it open for gotoLogin's callbacks to close.
		mDefineProgressDialog = new DefineProgressDialog(mContext, "正在登录...");
		mDefineProgressDialog.show();
		VisitIpAsyncTask mAsyncTask = new VisitIpAsyncTask(mSessionListener);
		// VisitIpAsyncTask gets three parameters with only the account filled; the other two are
		// null.
		mAsyncTask.execute(new String[] { username, null, null });
	}

}
