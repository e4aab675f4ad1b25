/*
 * Lets the user pick a shop's opening and closing times on two 24-hour pickers, prefilled from the
 * "opentime" preference. On save, onClick checks that the end is later than the start on the same
 * day, formats both as zero-padded HH:mm joined by "|", and passes the result to
 * gotoSaveShopOpenHours for SaveShopInfoAsyncTask. The success callback stores the value with "-"
 * in place of "|" and returns it to the caller with result code 1005 before finishing.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TimePicker;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.SaveShopInfoAsyncTask;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

public class Activity_ChooseTime extends Activity implements OnClickListener{
 private View back_choosetime;
 private View iv_savechoosetime;
 private TimePicker timepicker1,timepicker2;
 private Context mContext;
 /**
  * Created and shown only after the save task starts; both callbacks dismiss it if it exists.
  */
 private DefineProgressDialog mDefineProgressDialog;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_choosetime);
	mContext = this;
	ExitApplication.getInstance().addActivity(this);
	initViews();
	initDatas();
}
private void initViews() {
	back_choosetime = findViewById(R.id.back_choosetime);
	back_choosetime.setOnClickListener(this);
	iv_savechoosetime = findViewById(R.id.iv_savechoosetime);
	iv_savechoosetime.setOnClickListener(this);
	timepicker1 = (TimePicker)findViewById(R.id.time1);
	timepicker1.setIs24HourView(true);
	timepicker2 = (TimePicker)findViewById(R.id.time2);
	timepicker2.setIs24HourView(true);
}
/**
 * Expects "HH:mm-HH:mm" and strips spaces first, so "09:00 - 21:30" gives hours 9 and 21 and
 * minutes 0 and 30. A missing or malformed value throws inside the try, and the empty catch leaves
 * the pickers as they were.
 */
private void initDatas() {
	try {
		SharedPreferences preferences = mContext.getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
		String opentime = preferences.getString("opentime", "").replaceAll(" ", "");
		String[] times = opentime.split("-");
		String time1[] = times[0].split(":");
		String time2[] = times[1].split(":");
		timepicker1.setCurrentHour(Integer.parseInt(time1[0]));
		timepicker1.setCurrentMinute(Integer.parseInt(time1[1]));
		System.out.println(time2[0]);
		timepicker2.setCurrentHour(Integer.parseInt(time2[0]));
		timepicker2.setCurrentMinute(Integer.parseInt(time2[1]));
	} catch (Exception e) {
	}
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.back_choosetime:
		finish();
		break;
	case R.id.iv_savechoosetime:
		int hour1 = timepicker1.getCurrentHour();
		int minute1 = timepicker1.getCurrentMinute();
		int hour2 = timepicker2.getCurrentHour();
		int minute2 = timepicker2.getCurrentMinute();
		// Only same-day ranges pass: 22:00 to 02:00 fails because 22 > 2, and 09:30 to 09:30 fails
		// through the >= check on equal hours.
		if (hour1 > hour2) {
			MyToast.showToast("结束时间需在开始时间之后");
			return;
		}else if (hour1 == hour2) {
			if (minute1 >= minute2) {
				MyToast.showToast("结束时间需在开始时间之后");
				return;
			}
		}
		// Each part is padded to two digits, so hour 9 and minute 5 become "09" and "05".
		String mhour1 = null;
		if (hour1<10) {
			mhour1 = "0"+hour1;
		}else {
			mhour1 = ""+hour1;
		}
		String mminute1 = null;
		if (minute1<10) {
			mminute1 = "0"+minute1;
		}else {
			mminute1 = ""+minute1;
		}
		String mhour2 = null;
		if (hour2<10) {
			mhour2 = "0"+hour2;
		}else {
			mhour2 = ""+hour2;
		}
		String mminute2 = null;
		if (minute2<10) {
			mminute2 = "0"+minute2;
		}else {
			mminute2 = ""+minute2;
		}
		// For example "09:05|21:30". The server gets "|", while the stored and returned copies use
		// "-".
		final String time = mhour1+":"+mminute1+"|"+mhour2+":"+mminute2;
		gotoSaveShopOpenHours(time);
		break;
	default:
		break;
	}
}
private void gotoSaveShopOpenHours(final String time) {
	SessionListener mSessionListener = new SessionListener() {
		@Override
		public void onSuccess(String code, String action, Object data) {
			if (mDefineProgressDialog != null) {
				mDefineProgressDialog.dismiss();
			}
			SharedPreferences preferences = mContext.getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// The "-" form is what initDatas splits on when the screen opens again.
			editor.putString("opentime", time.replace("|", "-"));
			editor.commit();
			Intent intent = new Intent();
			intent.putExtra("businesstime", time.replace("|", "-"));
			// The caller reads the new hours from the "businesstime" extra under result code 1005.
			setResult(1005, intent);
			finish();
		}
		@Override
		public void onError(String code, String action, String message) {
			if (mDefineProgressDialog != null) {
				mDefineProgressDialog.dismiss();
			}
			MyToast.showToast(message);
		}
	};
	// The field key "openhours" comes first, then the formatted range.
	String[] params = new String[]{"openhours",time};
	SaveShopInfoAsyncTask mSaveShopInfoAsyncTask = new SaveShopInfoAsyncTask(mSessionListener);
	mSaveShopInfoAsyncTask.execute(params);
	mDefineProgressDialog = new DefineProgressDialog(mContext, "修改营业时间...");
	mDefineProgressDialog.show();
}
}
