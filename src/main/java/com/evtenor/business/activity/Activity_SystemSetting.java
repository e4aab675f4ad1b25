/*
 * Settings screen that shows the installed version, runs a manual update check and has a push
 * on/off row. The version name comes from the package manager. The update check turns off Umeng's
 * automatic popup and sends each status to a listener, which shows the update dialog itself or a
 * toast. Tapping the push row only flips the checkbox; nothing in this class saves or reads its
 * state.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 
 * 系统设置
 * 
 * 
 */
public class Activity_SystemSetting extends Activity implements View.OnClickListener
{
	private View back_systemsetting;
	private TextView tvVersionInfo;
	private View layout_checkversion;
	private View layout_ispush;
	private CheckBox cbTuiSong;
	private SharedPreferences preferences;
	private Context  mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemsetting);

		ExitApplication.getInstance().addActivity(this);
		mContext=this;
		initViews();
		initDatas();
	}
	
	private void initViews()
	{
		back_systemsetting = findViewById(R.id.back_systemsetting);
		back_systemsetting.setOnClickListener(this);
		
		tvVersionInfo=(TextView)findViewById(R.id.tvVersionInfo);
		layout_checkversion = findViewById(R.id.layout_checkversion);
		layout_checkversion.setOnClickListener(this);
		
		layout_ispush=findViewById(R.id.layout_ispush);
		layout_ispush.setOnClickListener(this);
		cbTuiSong=(CheckBox)findViewById(R.id.cbTuiSong);
	}

	private void initDatas()
	{
		String versionName="";
		try {
			versionName=getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// If the lookup fails, versionName stays empty and the label shows only its prefix.
		tvVersionInfo.setText("当前版本:"+versionName);
	}
	
    private void checkUpdate()
    {
    	// The automatic popup is off so the listener decides what to show; for status 0 it opens
    	// the dialog itself.
    	UmengUpdateAgent.setUpdateAutoPopup(false);
    	UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() 
    	{
    		public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo)
    		{
    			
    			System.out.println("?????????"+updateStatus);
    			// Only statuses 0 to 3 are handled, as the case comments note; any other value
    			// gives no feedback.
    			switch (updateStatus)
    			{
    			case 0: // has update 
    				UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
    				break;
    			case 1: // has no update 
    				MyToast.showToast("已经是最新版本！");
    				break;
    			case 2: // none wifi 
    				MyToast.showToast("没有wifi连接， 只在wifi下更新");
    				break;
    			case 3: // time out 
    				MyToast.showToast("网络连接超时！");
    				break;
    			}
    		}
    	});
    	UmengUpdateAgent.update(this);
    }
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.back_systemsetting:
			this.finish();
			break;
		case R.id.layout_checkversion:
			// Lets the check run on non-Wi-Fi connections, before the listener is set and the
			// check starts.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			checkUpdate();
			break;
		case R.id.layout_ispush:
			// The whole row acts as the toggle, so tapping anywhere on it inverts the checkbox.
			if(cbTuiSong.isChecked())
			{
				cbTuiSong.setChecked(false);
			}else
			{
				cbTuiSong.setChecked(true);
			}
			break;
		}
	}

}
