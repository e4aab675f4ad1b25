/*
 * Shows the shop's profile and opens an editor for each field. Name, logo URL, phone, address,
 * open state, hours and description are read from the "MyApplication" preferences. The photo count
 * and head image come from server tasks. Each editor started for a result uses request code 1000
 * and answers with a result code from 1001 to 1005. onActivityResult maps that code to the one
 * field it updates. Screens opened without a result, for the logo and the photos, are covered by
 * onRestart, which fetches the photo count and head again.
 */
package com.evtenor.business.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.ShopHeadAsyncTask;
import com.evtenor.business.asynctask.ShopPhotosAsyncTask;
import com.evtenor.business.asynctask.UploadingHeadAsyncTask;
import com.evtenor.business.bean.Photo;
import com.evtenor.business.result.bean.ShopHeadResult;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Activity_ShopInformation extends Activity implements
		View.OnClickListener {
	/**
	 * Set in onCreate to the most recently created instance, so other classes can reach it, for
	 * example to call uplpadingHead.
	 */
	public static Activity mActivity_ShopInformation;
	private Context mContext;
	private ImageView back_shopinformation;
	/** Head */
	private CircleImageView iv_shopinformation_icon;
	private TextView iv_shopinformation_shopname;
	/** Data */
	private TextView tv_shopinformation_shopphone;
	private TextView tv_shopinformation_shopaddress;
	private TextView tv_shopinformation_shoppphotos;
	private TextView tv_shopinformation_businessstate;
	private TextView tv_shopinformation_businesstime;
	private TextView tv_shopinformation_shopintro;
	/** 按钮 */
	private Button button_exit;
	/** Layout */
	private View layout_shophead;
	private View layout_shopphone;
	private View layout_shoppaddress;
	private View layout_shoppphotos;
	private View layout_businessstate;
	private View layout_businesstime;
	private View layout_shopintro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopinformation);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		mActivity_ShopInformation = this;
		initViews();
		initDatas();

	}

	/**
	 * After the upload succeeds, the head URL is fetched again so the stored logo URL and the
	 * shown image match the server. An error toasts its message.
	 */
	public void uplpadingHead(ArrayList<String> listFilter) {
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, Object result) {
				gotoShopHead();
				MyToast.showToast("上传店铺头像成功");
			}

			@Override
			public void onError(String code, String action, String errorInfo) {
				MyToast.showToast(errorInfo);
			}
		};
		// The task gets the file list along with the listener; only its callbacks touch this
		// screen.
		UploadingHeadAsyncTask mAsyncTask = new UploadingHeadAsyncTask(
				mSessionListener, listFilter);
		mAsyncTask.execute();
	}

	private void initViews() {
		back_shopinformation = (ImageView) findViewById(R.id.back_shopinformation);
		back_shopinformation.setOnClickListener(this);

		iv_shopinformation_icon = (CircleImageView) findViewById(R.id.iv_shopinformation_icon);
		iv_shopinformation_shopname = (TextView) findViewById(R.id.iv_shopinformation_shopname);
		layout_shophead = findViewById(R.id.layout_shophead);
		layout_shopphone = findViewById(R.id.layout_shopphone);
		layout_shoppaddress = findViewById(R.id.layout_shoppaddress);
		layout_shoppphotos = findViewById(R.id.layout_shoppphotos);
		layout_businessstate = findViewById(R.id.layout_businessstate);
		layout_businesstime = findViewById(R.id.layout_businesstime);
		layout_shopintro = findViewById(R.id.layout_shopintro);
		layout_shophead.setOnClickListener(this);
		layout_shopphone.setOnClickListener(this);
		layout_shoppaddress.setOnClickListener(this);
		layout_shoppphotos.setOnClickListener(this);
		layout_businessstate.setOnClickListener(this);
		layout_businesstime.setOnClickListener(this);
		layout_shopintro.setOnClickListener(this);

		tv_shopinformation_shopphone = (TextView) findViewById(R.id.tv_shopinformation_shopphone);
		tv_shopinformation_shopaddress = (TextView) findViewById(R.id.tv_shopinformation_shoppaddress);
		tv_shopinformation_shoppphotos = (TextView) findViewById(R.id.tv_shopinformation_shoppphotos);
		tv_shopinformation_businessstate = (TextView) findViewById(R.id.tv_shopinformation_businessstate);
		tv_shopinformation_businesstime = (TextView) findViewById(R.id.tv_shopinformation_businesstime);
		tv_shopinformation_shopintro = (TextView) findViewById(R.id.tv_shopinformation_shopintro);

		button_exit = (Button) findViewById(R.id.button_exit);
		button_exit.setOnClickListener(this);

	}

	private void initDatas() {
		SharedPreferences sp = mContext.getSharedPreferences("MyApplication",
				Context.MODE_PRIVATE);
		String shorename = sp.getString("shorename", "");
		String headurl = sp.getString("logourl", "");
		String tel = sp.getString("tel", "");
		String address = sp.getString("address", "");
		String openstate = sp.getString("openstate", "");
		String opentime = sp.getString("opentime", "");
		String storedescription = sp.getString("storedescription", "");
		iv_shopinformation_shopname.setText(shorename);
		ImageLoader.getInstance().displayImage(headurl,
				iv_shopinformation_icon);
		tv_shopinformation_shopphone.setText(tel);
		tv_shopinformation_shopaddress.setText(address);
		// Only "1" counts as open, shown in blue; any other stored value, including none, shows
		// paused in red.
		if (openstate.equals("1")) {
			tv_shopinformation_businessstate.setText("正常营业");
			tv_shopinformation_businessstate.setTextColor(0xff3690e4);
		} else {
			tv_shopinformation_businessstate.setText("暂停营业");
			tv_shopinformation_businessstate.setTextColor(0xffd0494a);
		}
		// Hours are expected as "start-end" with colon-separated parts, e.g. "08:30:00-22:00:00"
		// shows as "08:30-22:00". A value lacking "-" or ":" makes an index throw and shows
		// "00:00-00:00".
		try {
			String[] parts = opentime.split("-");
			String[] startparts = parts[0].split(":");
			String[] endparts = parts[1].split(":");
			tv_shopinformation_businesstime
					.setText(startparts[0] + ":" + startparts[1] + "-"
							+ endparts[0] + ":" + endparts[1]);
		} catch (Exception e) {
			tv_shopinformation_businesstime.setText("00:00-00:00");
		}
		tv_shopinformation_shopintro.setText(storedescription);
		// The photo count is not kept in preferences, so it is fetched from the server each time.
		gotoShopPhotos();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_shopinformation:
			finish();
			break;
		// Started without a result; the new head is picked up by onRestart.
		case R.id.layout_shophead:
			Intent intent1 = new Intent();
			intent1.setClass(mContext, Activity_ShopLogoWay.class);
			startActivity(intent1);
			break;
		case R.id.layout_shopphone:
			Intent intent2 = new Intent();
			intent2.setClass(mContext, Activity_ShopPhone.class);
			intent2.putExtra("phone",
					tv_shopinformation_shopphone.getText().toString());
			// All editors share request code 1000; the result code tells onActivityResult which
			// field changed.
			startActivityForResult(intent2, 1000);
			break;
		case R.id.layout_shoppaddress:
			Intent intent3 = new Intent();
			intent3.setClass(mContext, Activity_ShopAddress.class);
			startActivityForResult(intent3, 1000);
			break;
		case R.id.layout_shoppphotos:
			Intent intent4 = new Intent();
			intent4.setClass(mContext, Activity_ShopPhotos.class);
			// No result is expected; onRestart recounts the photos on return.
			startActivity(intent4);
			break;
		case R.id.layout_businessstate:
			Intent intent5 = new Intent();
			intent5.setClass(mContext, Activity_ShopState.class);
			// The current label is passed, so the state editor starts from what is shown.
			intent5.putExtra("businessstate", tv_shopinformation_businessstate
					.getText().toString());
			startActivityForResult(intent5, 1000);
			break;
		case R.id.layout_businesstime:
			Intent intent6 = new Intent();
			intent6.setClass(mContext, Activity_ChooseTime.class);
			intent6.putExtra("businesstime", tv_shopinformation_businesstime
					.getText().toString());
			startActivityForResult(intent6, 1000);
			break;
		case R.id.layout_shopintro:
			Intent intent7 = new Intent();
			intent7.setClass(mContext, Activity_ShopIntro.class);
			intent7.putExtra("shopintro", tv_shopinformation_shopintro
					.getText().toString());
			startActivityForResult(intent7, 1000);
			break;
		// Opens the login screen without finishing this activity.
		case R.id.button_exit:
			Intent intent8 = new Intent();
			intent8.setClass(mContext, Activity_Login.class);
			startActivity(intent8);
			break;
		}
	}

	// 网络请求的监听器
	private void gotoShopHead() {
		// On success the new URL is both stored and shown, so initDatas and this view agree. On
		// error the current image stays.
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, Object result) {
				ShopHeadResult mResult = (ShopHeadResult) result;
				SharedPreferences sp = mContext.getSharedPreferences(
						"MyApplication", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("logourl", mResult.getHeadurl());
				edit.commit();
				ImageLoader.getInstance().displayImage(mResult.getHeadurl(),
						iv_shopinformation_icon);
			}
			@Override
			public void onError(String code, String action, String errorInfo) {

			}
		};
		ShopHeadAsyncTask mAsyncTask = new ShopHeadAsyncTask(mSessionListener);
		mAsyncTask.execute();
	}

	private void gotoShopPhotos() {
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, Object result) {
				// A null list is shown as a count of 0, the same as an error.
				List<Photo> mList = (List<Photo>) result;
				if (mList == null)
					tv_shopinformation_shoppphotos.setText("" + 0);
				else
					tv_shopinformation_shoppphotos.setText("" + mList.size());
			}

			@Override
			public void onError(String code, String action, String errorInfo) {
				tv_shopinformation_shoppphotos.setText("" + 0);
			}
		};
		ShopPhotosAsyncTask mShopPhotosAsyncTask = new ShopPhotosAsyncTask(
				mSessionListener);
		mShopPhotosAsyncTask.execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Cleared first so a stale count is not shown while the new one loads.
		tv_shopinformation_shoppphotos.setText("");
		gotoShopPhotos();
		gotoShopHead();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes map to fields: 1001 phone, 1002 open state, 1003 description, 1004 address,
		// 1005 hours. Each branch reads its value from data.
		if (requestCode == 1000 && resultCode == 1001) {
			tv_shopinformation_shopphone.setText(data
					.getStringExtra("phone"));
			MyToast.showToast("联系电话已更改为"
					+ data.getStringExtra("phone"));
		} else if (requestCode == 1000 && resultCode == 1002) {
			// The branch below replaces this text. Only the exact open label stays as it is; any
			// other value is shown as paused in red.
			tv_shopinformation_businessstate.setText(data
					.getStringExtra("businessstate"));
			if (data.getStringExtra("businessstate").equals("正常营业")) {
				tv_shopinformation_businessstate.setText("正常营业");
				tv_shopinformation_businessstate.setTextColor(0xff3690e4);
			} else {
				tv_shopinformation_businessstate.setText("暂停营业");
				tv_shopinformation_businessstate.setTextColor(0xffd0494a);
			}
			MyToast.showToast("营业状态已更改为"
					+ data.getStringExtra("businessstate"));
		} else if (requestCode == 1000 && resultCode == 1003) {
			tv_shopinformation_shopintro.setText(data
					.getStringExtra("shopintro"));
			MyToast.showToast("店铺简介已修改");
		} else if (requestCode == 1000 && resultCode == 1004) {
			// Only the label is updated here; Activity_ShopAddress has already written the address
			// to preferences before returning.
			tv_shopinformation_shopaddress.setText(data
					.getStringExtra("address"));
			MyToast.showToast("店铺地址已修改");
		} else if (requestCode == 1000 && resultCode == 1005) {
			// The returned hours are shown as given, without the reformatting initDatas applies.
			tv_shopinformation_businesstime.setText(data
					.getStringExtra("businesstime"));
			MyToast.showToast("营业时间已修改");
		}
	}

}
