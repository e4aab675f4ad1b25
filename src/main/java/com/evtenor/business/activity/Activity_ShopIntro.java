/*
 * Lets the user edit the shop's text introduction and save it. onCreate takes the current text
 * from the "shopintro" extra, fills the field and starts a live length counter. The save button
 * compares the field with that starting text and, only if it differs, sends it as the
 * "description" value through SaveShopInfoAsyncTask while a progress dialog shows. On success the
 * new text is stored under "storedescription" in the "MyApplication" preferences and returned to
 * the caller with result code 1003 before the activity closes.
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

public class Activity_ShopIntro extends Activity implements View.OnClickListener{
	private View back_shopintro,iv_saveshopintro;
	private EditText et_shopintro;
	private TextView tv_wordcount;
	private Context mContext;
	private String storedescription;
	private DefineProgressDialog mDefineProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopintro);
		mContext=this;
		// Registers this activity with the ExitApplication singleton, whose exit() the back-key
		// handler in Activity_ShopManage calls.
		ExitApplication.getInstance().addActivity(this);
		Intent mIntent=getIntent();
		// This can be null when the extra is absent. setText then shows an empty field, and
		// equals() in onClick is false, so saving an untouched empty field still sends a request.
		storedescription=mIntent.getStringExtra("shopintro");
		// initViews must run before initDatas: the watcher is attached there, so the setText in
		// initDatas already updates the counter, e.g. a 12-character intro shows 12/140 at once.
		initViews();
		initDatas();
	}
	private void initViews(){
		back_shopintro=this.findViewById(R.id.back_shopintro);
		back_shopintro.setOnClickListener(this);
		iv_saveshopintro=this.findViewById(R.id.iv_saveshopintro);
		iv_saveshopintro.setOnClickListener(this);
		et_shopintro=(EditText)this.findViewById(R.id.et_shopintro);
		tv_wordcount=(TextView)this.findViewById(R.id.tv_wordcount);
		et_shopintro.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence arg0,int arg1,int arg2,int arg3){}
			@Override
			public void beforeTextChanged(CharSequence arg0,int arg1,int arg2,int arg3){}
			@Override
			public void afterTextChanged(Editable editable){
				// Counts the characters of the whole text after each edit; 140 is only displayed
				// as the limit, and nothing in this watcher stops longer input.
				int lenght=editable.toString().length();
				tv_wordcount.setText(lenght+"/140");
			}
		});
	}
	
	private void initDatas(){
		// An EditText's getText() is an Editable, which is Spannable, so the cursor branch below
		// normally runs.
		et_shopintro.setText(storedescription);
		//设置光标
		CharSequence text=et_shopintro.getText();
		  // 获取Spannable实例  
        if (text instanceof Spannable) {  
            Spannable spanText = (Spannable) text;  //把文本赋值给变量spanText，  
            Selection.setSelection(spanText, text.length());  //使用Spannable设置光标的位置为文本的末尾  
        }  
	}
	
	/**
	 * 
	 * @param storedescription 向服务器发请求
	 */
	private void gotoSaveShopIntro(final String storedescription){
		// The parameter hides the field of the same name, so the listener stores and returns the
		// newly typed text, not the text the activity opened with.
		SessionListener mSessionListener=new SessionListener() {
			@Override
			public void onSuccess(String code, String action, final Object data) {
				//收到数据时
				if(mDefineProgressDialog!=null){
					mDefineProgressDialog.dismiss();
				}
				//作出公共处理
				SharedPreferences mSharedPreferences=mContext.getSharedPreferences("MyApplication", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor=mSharedPreferences.edit();
				editor.putString("storedescription", storedescription);
				editor.commit();
				//外部获取处理
				Intent intent=new Intent();
				intent.putExtra("shopintro", storedescription);
				// The caller receives 1003 only on this path; a back press or an unchanged save
				// finishes without setting any result.
				setResult(1003,intent);
				finish();
			}
			// On failure the activity stays open with the typed text intact, so the user can save
			// again.
			@Override
			public void onError(String code, String action, String message) {
				//dialog消失
				if(mDefineProgressDialog!=null){
					mDefineProgressDialog.dismiss();
				}
				//作出提示
				MyToast.showToast(message);
			}
		};
		SaveShopInfoAsyncTask mSaveShopInfoAsyncTask=new SaveShopInfoAsyncTask(mSessionListener);
		String[] params={"description",storedescription};
		mSaveShopInfoAsyncTask.execute(params);
		// The dialog is created after the task starts and is replaced on each save; onDestroy
		// dismisses the latest one so it does not outlive the window.
		mDefineProgressDialog=new DefineProgressDialog(mContext,"修改店铺简介...");
		mDefineProgressDialog.show();
	}
	
	@Override
	public void onClick(View view){
		String shopintro;
		switch(view.getId()){
		case R.id.back_shopintro:
			this.finish();
			break;
		case R.id.iv_saveshopintro:
			CommonUtil.closeInputView(this);
			shopintro=et_shopintro.getText().toString();
			if(shopintro.equals(storedescription)){
				finish();
			}else{
				gotoSaveShopIntro(shopintro);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(mDefineProgressDialog!=null){
			mDefineProgressDialog.dismiss();
		}
	}
}
