/*
 * Serves as the shop's main management screen: it shows the logo, name, rounded star rating, open
 * or closed state with opening hours, and service phone, all read from the "MyApplication" shared
 * preferences, and links to the other shop screens. On creation it also starts three background
 * requests: the new-message and new-comment counts, which reveal badges when above zero, and the
 * latest logo URL, which is only written back to preferences. onRestart reapplies the state, hours
 * and logo from preferences and re-queries both counts, so values changed while away are shown on
 * return. A second back press within two seconds exits the app through ExitApplication.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.NewCommentCountAsyncTask;
import com.evtenor.business.asynctask.NewMessageCountAsyncTask;
import com.evtenor.business.asynctask.ShopHeadAsyncTask;
import com.evtenor.business.result.bean.NewCommentCountResult;
import com.evtenor.business.result.bean.NewMessageCountResult;
import com.evtenor.business.result.bean.ShopHeadResult;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Activity_ShopManage extends Activity implements View.OnClickListener {
	private View layout_shopinformation, layout_messageinform,
			layout_backmoneymanae, layout_accountclear, layout_clientappraise,
			layout_servicephone, layout_amendpwd, layout_aboutus, tv_ordermanage,layout_setting;
	private TextView tv_shopname, tv_businesstimestate, tv_businesstime,tv_servicephone, num_newmessage,num_clientcomment,tv_shopstarts;
	private CircleImageView civ_icon;
	private RatingBar ratingbar_shopstart;
	
	private Context mContext;
	/**
	 * Time of the last back press that showed the exit hint; 0 means there has been none yet.
	 */
	private long mExitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopmanage);
		mContext = this;
		// Registers with the ExitApplication singleton, whose exit() the back-key handler below
		// calls.
		ExitApplication.getInstance().addActivity(this);
		initViews();
		initDatas();
	}

	private void initViews() {
		civ_icon = (CircleImageView) this.findViewById(R.id.civ_icon);
		tv_shopname = (TextView) this.findViewById(R.id.tv_shopname);
		ratingbar_shopstart=(RatingBar)this.findViewById(R.id.ratingbar_shopstart);
		tv_shopstarts=(TextView) this.findViewById(R.id.tv_shopstarts);
		tv_businesstimestate = (TextView) this.findViewById(R.id.tv_businesstimestate);
		tv_businesstime = (TextView) this.findViewById(R.id.tv_businesstime);
		
		tv_servicephone = (TextView) this.findViewById(R.id.tv_servicephone);
		layout_shopinformation = this.findViewById(R.id.layout_shopinformation);
		layout_messageinform=this.findViewById(R.id.layout_messageinform);
		layout_backmoneymanae = this.findViewById(R.id.layout_backmoneymanae);
		layout_accountclear = this.findViewById(R.id.layout_accountclear);
		layout_clientappraise = this.findViewById(R.id.layout_clientappraise);
		layout_servicephone = this.findViewById(R.id.layout_servicephone);
		layout_amendpwd = this.findViewById(R.id.layout_amendpwd);
		layout_aboutus = this.findViewById(R.id.layout_aboutus);
		tv_ordermanage = this.findViewById(R.id.tv_ordermanage);
		layout_setting=this.findViewById(R.id.layout_setting);
		
		layout_setting.setOnClickListener(this);
		layout_shopinformation.setOnClickListener(this);
		layout_messageinform.setOnClickListener(this);
		layout_backmoneymanae.setOnClickListener(this);
		layout_accountclear.setOnClickListener(this);
		layout_clientappraise.setOnClickListener(this);
		layout_servicephone.setOnClickListener(this);
		layout_amendpwd.setOnClickListener(this);
		layout_aboutus.setOnClickListener(this);
		tv_ordermanage.setOnClickListener(this);
		
		num_newmessage = (TextView) this.findViewById(R.id.num_newmessage);
		num_clientcomment=(TextView) this.findViewById(R.id.num_clientcomment);
	}

	private void initDatas() {
		// Every key defaults to "", so the values below are never null; an empty grade or opentime
		// falls into the catch fallbacks.
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("MyApplication",Activity.MODE_PRIVATE);
		
		String logourl = mSharedPreferences.getString("logourl", "");
		String grade = mSharedPreferences.getString("grade", "");
		String shorename=mSharedPreferences.getString("shorename", "");
		String openstate=mSharedPreferences.getString("openstate", "");
		String opentime=mSharedPreferences.getString("opentime", "");
		String service_tel= mSharedPreferences.getString("service_tel", "");
		ImageLoader.getInstance().displayImage(logourl, civ_icon);
		try{
			float grade_rating=Float.parseFloat(grade);
			// Rounds to one decimal: "4.26" gives 42.6, Math.round gives 43, and the float
			// division yields 4.3. An empty or non-numeric grade throws NumberFormatException and
			// the catch shows 0 instead.
			float round_grade_rating=(float)(Math.round(grade_rating*10))/10;
			ratingbar_shopstart.setRating(round_grade_rating);
			tv_shopstarts.setText(round_grade_rating+"");
		}catch(Exception e){
			ratingbar_shopstart.setRating(0);
			tv_shopstarts.setText("0");
		}
		tv_shopname.setText(shorename);
		// Only the exact string "1" counts as open; any other value, including the empty default,
		// shows the paused label and hides the hours.
		if(openstate.equals("1")){
			tv_businesstimestate.setText("营业中");
			tv_businesstimestate.setBackgroundColor(0xff2e86bf);
			tv_businesstime.setVisibility(View.VISIBLE);
			try{
				// Expects "start-end" with colon-separated times and keeps hours and minutes only,
				// e.g. "08:30:00-22:00:00" shows "08:30-22:00". Input with no "-", or a half with
				// no colon such as "8-22", throws ArrayIndexOutOfBoundsException and the fallback
				// text is shown.
				String[] parts=opentime.split("-");
				String[] startparts=parts[0].split(":");
				String[] endparts=parts[1].split(":");
				tv_businesstime.setText(startparts[0]+":"+startparts[1]+"-"+endparts[0]+":"+endparts[1]);
			}catch(Exception e){
				tv_businesstime.setText("00:00-00:00");
			}
		}else{
			tv_businesstimestate.setText("暂停营业");
			tv_businesstimestate.setBackgroundColor(0xffd0494a);
			tv_businesstime.setVisibility(View.GONE);
		}
		tv_servicephone.setText(service_tel);
		//获取新的消息数量
		gotoNewMessageCount();
		//获取新的评论信息
		gotoNewCommentCount();
		//获取最新店铺头像
		getShopHead();
	}

	@Override
	protected void onRestart() {
		// Runs when returning from a screen this one started; it refreshes only the state, hours
		// and logo, while name, rating and phone keep the values read in onCreate. getShopHead is
		// not repeated, but the URL it stored is displayed here on the first return.
		super.onRestart();
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("MyApplication",
				Activity.MODE_PRIVATE);
		String openstate=mSharedPreferences.getString("openstate", "");
		String opentime=mSharedPreferences.getString("opentime", "");
		String logourl = mSharedPreferences.getString("logourl", "");
		if(openstate.equals("1")){
			tv_businesstimestate.setText("营业中");
			tv_businesstimestate.setBackgroundColor(0xff2e86bf);
			tv_businesstime.setVisibility(View.VISIBLE);
			try{
				String[] parts=opentime.split("-");
				String[] startparts=parts[0].split(":");
				String[] endparts=parts[1].split(":");
				tv_businesstime.setText(startparts[0]+":"+startparts[1]+"-"+endparts[0]+":"+endparts[1]);
			}catch(Exception e){
				tv_businesstime.setText("00:00-00:00");
			}
		}else{
			tv_businesstimestate.setText("暂停营业");
			tv_businesstimestate.setBackgroundColor(0xffd0494a);
			tv_businesstime.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(logourl, civ_icon);
		
		//重置
		num_newmessage.setVisibility(View.GONE);
		// The count callbacks only ever make the badges visible, so they must be hidden first, or
		// a count that has dropped to zero would keep its badge.
		num_clientcomment.setVisibility(View.GONE);
		
		gotoNewMessageCount();
		gotoNewCommentCount();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_shopinformation:
			// 店铺信息
			Intent shopinf = new Intent();
			shopinf.setClass(this.mContext, Activity_ShopInformation.class);
			startActivity(shopinf);
			break;
		case R.id.layout_messageinform:
			// 消息通知
			Intent messinf = new Intent();
			messinf.setClass(this.mContext, Activity_MessageInform.class);
			startActivity(messinf);
			break;
		case R.id.layout_backmoneymanae:
			// 退款管理
			Intent mIntent_BackMoneyManage = new Intent();
			mIntent_BackMoneyManage.setClass(mContext, Activity_BackMoneyManage.class);
			startActivity(mIntent_BackMoneyManage);
			break;
		case R.id.layout_accountclear:
			// 账户结算
			Intent mIntent_AccountClear = new Intent();
			mIntent_AccountClear.setClass(mContext, Activity_AccountClear.class);
			startActivity(mIntent_AccountClear);
			break;
		case R.id.layout_clientappraise:
			// 顾客评价
			Intent mIntent_ClientComment=new Intent();
			mIntent_ClientComment.setClass(mContext, Activity_ClientComment.class);
			startActivity(mIntent_ClientComment);
			break;
		case R.id.layout_servicephone:
			// The number dialled is whatever the label shows, i.e. the service_tel value loaded in
			// initDatas.
			String servicetel = tv_servicephone.getText().toString();
			showDialPhoneDialog(servicetel);
			break;
		case R.id.layout_amendpwd:
			// 修改密码
			Intent mIntent_ChangePassword = new Intent();
			mIntent_ChangePassword.setClass(mContext, Activity_ChangePassword.class);
			startActivity(mIntent_ChangePassword);
			break;
		case R.id.layout_aboutus:
			// 关于我们
			Intent mIntent_AboutUs = new Intent();
			mIntent_AboutUs.setClass(mContext, Activity_HtmlPages.class);
			mIntent_AboutUs.putExtra("title", "0");
			startActivity(mIntent_AboutUs);
			break;
		case R.id.layout_setting:
			//系统设置
			Intent mIntent_SystemSetting=new Intent();
			mIntent_SystemSetting.setClass(mContext, Activity_SystemSetting.class);
			startActivity(mIntent_SystemSetting);
			break;
		case R.id.tv_ordermanage:
			Intent mIntent_OrderManage=new Intent();
			mIntent_OrderManage.setClass(this, Activity_OrderManage.class);
			startActivity(mIntent_OrderManage);
			overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
			// Finishing removes this screen from the back stack, so backing out of order
			// management does not come back here.
			Activity_ShopManage.this.finish();
			break;
		default:
			break;
		}
	}

	// 获得新的消息数量
	private void gotoNewMessageCount(){
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, final Object data) {
				//收到数据时
				NewMessageCountResult mNewMessageCountResult=(NewMessageCountResult) data;
				// Only the parse is guarded: a count of "3" shows the badge, while "0", null or
				// non-numeric text leaves the badge in its current state.
				try{
					int count=Integer.parseInt(mNewMessageCountResult.getMessagecount());
					if(count>0){
						num_newmessage.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){}
			}
			@Override
			public void onError(String code, String action, String message) {
				// On failure the badge is hidden but keeps its layout space, since INVISIBLE is
				// used here while onRestart uses GONE.
				num_newmessage.setVisibility(View.INVISIBLE);
			}
		};
		NewMessageCountAsyncTask mNewMessageCountAsyncTask=new NewMessageCountAsyncTask(mSessionListener);
		mNewMessageCountAsyncTask.execute();
	}
	
	//获得新的评论信息
	private void gotoNewCommentCount(){
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, final Object data) {
				//收到数据时
				NewCommentCountResult mNewCommentCountResult=(NewCommentCountResult) data;
				// Same rule as the message count: only a parsed value above zero changes the
				// badge.
				try{
					int count=Integer.parseInt(mNewCommentCountResult.getCommentcount());
					if(count>0){
						num_clientcomment.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){}
			}
			@Override
			public void onError(String code, String action, String message) {
				num_clientcomment.setVisibility(View.INVISIBLE);
			}
		};
		NewCommentCountAsyncTask mNewCommentCountAsyncTask=new NewCommentCountAsyncTask(mSessionListener);
		mNewCommentCountAsyncTask.execute();
	}
	
	//获取最新店铺头像
	private void getShopHead(){
		SessionListener mSessionListener=new SessionListener() {
			@Override
			public void onSuccess(String code, String action, final Object data) {
				//获取到数据
				ShopHeadResult mResult=(ShopHeadResult) data;
				//存储
				SharedPreferences mSharedPreferences = mContext.getSharedPreferences("MyApplication",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				// The view is not updated here; the stored URL is displayed the next time
				// onRestart runs.
				editor.putString("logourl", mResult.getHeadurl());
				editor.commit();
			}
			@Override
			public void onError(String code, String action, String message) {
			}
		};
		ShopHeadAsyncTask mAsyncTask=new ShopHeadAsyncTask(mSessionListener);
		mAsyncTask.execute();
	}
	
	// 对话框服务电话
	private void showDialPhoneDialog(final String servicetel) {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		// Both outside touches and the back key are ignored, so only the two buttons close the
		// dialog.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		dlg.show();
		// The custom layout is set after show(), since an AlertDialog installs its own content
		// when first shown and would replace a layout set earlier; the buttons are then looked up
		// in the window.
		window.setContentView(R.layout.dialog_dialphone);
		window.setGravity(Gravity.CENTER);
		TextView tv_dialog_dialphone_title = (TextView) window.findViewById(R.id.tv_dialog_dialphone_title);
		tv_dialog_dialphone_title.setText("拨打电话" + servicetel + "?");
		TextView ensure = (TextView) window.findViewById(R.id.ensure);
		TextView cancel = (TextView) window.findViewById(R.id.cancel);
		ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拨打电话
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + servicetel));
				// ACTION_CALL places the call directly without the dialer's confirmation, which
				// Android only allows with the CALL_PHONE permission; the number goes into the
				// tel: URI as shown, even if empty.
				startActivity(intent);
				dlg.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消
				dlg.cancel();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Worked timing: mExitTime starts at 0, so the first press always shows the hint and
			// records, say, 10000; a press at 11500 (1500 ms later) exits, while one at 12500
			// (2500 ms) only shows the hint again and resets the time.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				MyToast.showToast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().exit();
			}
			// Returning true consumes the back key, so the default handling never finishes this
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
