/*
 * Shows the merchant's settlement summary: unsettled and settled totals fetched from the server,
 * plus bank details read from the "MyApplication" preferences. onCreate calls initViews before
 * initDatas, so every view field is bound before the async request is started and before texts are
 * set. The request's callback fills the two amount labels when it succeeds. On failure it disables
 * both amount rows. Tapping a row opens Activity_WaitClear_AlreadyClear with a "state" extra that
 * picks which list to show.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.AccountClearAsyncTask;
import com.evtenor.business.result.bean.AccountClearResult;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

public class Activity_AccountClear extends Activity implements View.OnClickListener {
	private Context mContext;
	
	private ImageView back_accountclear;
	private View layout_waitclear,layout_alreadyclear;
	private TextView tv_waitclear,tv_alreadyclear;
	private TextView tv_accountinfo,tv_clearexplain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountclear);
		
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		
		initViews();
		initDatas();
	}
	
	private void initViews()
	{
		back_accountclear=(ImageView)this.findViewById(R.id.back_accountclear);
		layout_waitclear=this.findViewById(R.id.layout_waitclear);
		layout_alreadyclear=this.findViewById(R.id.layout_alreadyclear);
		
		tv_waitclear=(TextView)this.findViewById(R.id.tv_waitclear);
		tv_alreadyclear=(TextView)this.findViewById(R.id.tv_alreadyclear);
		
		tv_accountinfo=(TextView)this.findViewById(R.id.tv_accountinfo);
		tv_clearexplain=(TextView)this.findViewById(R.id.tv_clearexplain);
		
		back_accountclear.setOnClickListener(this);
		layout_waitclear.setOnClickListener(this);
		layout_alreadyclear.setOnClickListener(this);
	}
	
	/**
	 * Starts the network request first, then fills the bank text from local preferences at once,
	 * so the bank details show before the amounts arrive.
	 */
	private void initDatas()
	{
		gotoAccountClear();
		
		SharedPreferences mSharedPreferences=mContext.getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
		String bankname=mSharedPreferences.getString("bankname", "");
		String bankaccountname=mSharedPreferences.getString("bankaccountname", "");
		String bankcardno=mSharedPreferences.getString("bankcardno", "");
		String settlement=mSharedPreferences.getString("settlement", "");
		
		//******银行卡号中间位用*遮盖********
		int cardLength=bankcardno.length();
		// Keeps the first four and last four characters and replaces the rest with "*". A 16-digit
		// number keeps positions 0–3 and 12–15 and shows eight stars in between. Numbers of eight
		// characters or fewer, including an empty one, are shown unchanged.
		if(cardLength>8)
		{
			String[] c=new String[cardLength];
			for (int i = 0; i < cardLength; i++) {
				if (i < 4) {
					c[i] = bankcardno.substring(i, i+1);
				} else {
					if (i > bankcardno.length() - 5) {
						c[i] = bankcardno.substring(i, i+1);
					} else {
						c[i] = "*";
					}
				}
			}
			String backCard = "";
			for (int i = 0; i < c.length; i++) {
				backCard += c[i];
			}
			bankcardno = backCard;
		}
		
		tv_accountinfo.setText("开户行:"+bankname+"\n开户名:"+bankaccountname+"\n卡号:"+bankcardno);
		tv_clearexplain.setText(settlement);
	}
	
	/**
	 * The listener's callbacks touch the views directly, so it must only run after initViews has
	 * bound them.
	 */
	private void gotoAccountClear()
	{
		SessionListener mSessionListener=new SessionListener() {
			
			@Override
			public void onSuccess(String status, String action,
					Object mResultObj) {
				AccountClearResult mAccountClearResult=(AccountClearResult)mResultObj;
				// Both amounts arrive as strings and are parsed with Float.parseFloat, which
				// throws on null or non-numeric text.
				tv_waitclear.setText("¥ "+CommonUtil.saveTwo(Float.parseFloat(mAccountClearResult.getTocloseamount())));
				tv_alreadyclear.setText("¥ "+CommonUtil.saveTwo(Float.parseFloat(mAccountClearResult.getClosedamount())));
			}
			
			@Override
			public void onError(String status, String action, String msg) {
				MyToast.showToast(msg);
				// Disabling the rows stops the user from opening a detail list when the totals
				// could not be loaded.
				layout_waitclear.setEnabled(false);
				layout_alreadyclear.setEnabled(false);
			}
		};
		
		AccountClearAsyncTask mAccountClearAsyncTask=new AccountClearAsyncTask(mSessionListener);
		mAccountClearAsyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_accountclear:
			this.finish();
			break;
		case R.id.layout_waitclear://待结账
			
			// Both rows open the same activity and differ only in the "state" extra.
			Intent accountClearIntent=new Intent();
			accountClearIntent.setClass(mContext, Activity_WaitClear_AlreadyClear.class);
			accountClearIntent.putExtra("state","0");//0代表未结算，1代表已经结算
			this.startActivity(accountClearIntent);
			break;
		case R.id.layout_alreadyclear://已结算
			
			Intent accountClearIntent1=new Intent();
			accountClearIntent1.setClass(mContext, Activity_WaitClear_AlreadyClear.class);
			accountClearIntent1.putExtra("state","1");//0代表未结算，1代表已经结算
			this.startActivity(accountClearIntent1);
			break;

		default:
			break;
		}

	}

}
