/*
 * Entry screen that shows either a three-page guide or a timed splash followed by automatic login.
 * The "state" value in a preferences file named "FirstOpen" plus the app version decides which.
 * "1" means the guide was finished for this version, so each new version shows the guide again. On
 * the splash path, getVisitIp fetches a server address and saves it as "visitip". tryLogin then
 * logs in with the saved user name, password and device id. Success stores the login fields, sets
 * the push alias and opens Activity_OrderManage; any failure opens Activity_Login. On the guide
 * path, a button on the last page records "1" and opens Activity_Login.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.evtenor.business.R;
import com.evtenor.business.adapter.ViewPagerAdapter;
import com.evtenor.business.asynctask.LoginAsyncTask;
import com.evtenor.business.asynctask.VisitIpAsyncTask;
import com.evtenor.business.result.bean.LoginResult;
import com.evtenor.business.result.bean.VisitIpResult;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.SessionListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

/**
 * 欢迎界面
 * 
 *
 */
public class Activity_Splash extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener
{
	private ViewPager viewPager;    //对应的viewPager
	private ViewPagerAdapter vpAdapter; //viewPager对应的适配器
	private ArrayList<View> views;  //view数组，用于形成ViewPager必须的实体  
	/**
	 * The three guide pages; onPageSelected treats index 2 as the last one.
	 */
	private static final int[] pics={ R.drawable.guide1,R.drawable.guide2,R.drawable.guide3}; //图片ID  
	private int currentIndex; //当前页面  
	private Context mContext;
	private View layout_splash;
	/**
	 * Version name used inside the preference file name; it becomes empty if the package lookup
	 * fails.
	 */
	private String localVersion;
	private View iv_experience;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ExitApplication.getInstance().addActivity(this);
        
        UmengUpdateAgent.update(this);
        mContext=this;
        // Runs first so the device id is already stored under "uid" when tryLogin reads it.
        initSystemParameter();   //初始化系统环境参数
        
		try {
			localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			localVersion="";
		}
		
		// For example, version "1.2" reads the file "FirstOpen1.2"; a missing file yields "",
		// which selects the guide.
		SharedPreferences  preferences=mContext.getSharedPreferences("FirstOpen"+localVersion, mContext.MODE_PRIVATE);
    	String state=preferences.getString("state", "");
    	
    	System.out.println("state-----------------\n"+state);
    	
    	if(state.equals("1"))
    	{
    		layout_splash=findViewById(R.id.layout_splash);
    		layout_splash.setVisibility(View.VISIBLE);
    	
    		Handler mHandler= new Handler();
    		// The splash stays for 3000 ms before the server lookup starts.
    		mHandler.postDelayed(new Runnable() { 
				@Override
				public void run() {
					// Nothing is started once the user has left the splash.
					if (!isFinishing())
						getVisitIp();
				}
			}, 3000);
    	}else
    	{
    		// initViews must come first because initDatas fills the list and pager it creates.
    		initViews();    //初始化视图
            initDatas();
    	}
    }
    private void initViews()
    {
    	views = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter holds the same list object, so pages added later in initDatas are present by
        // the time setAdapter runs.
        vpAdapter = new ViewPagerAdapter(views);
    }
    private void initDatas() 
    {
    	iv_experience = findViewById(R.id.iv_experience);
    	iv_experience.setOnClickListener(this);
    	LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++)
        {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setBackgroundResource(pics[i]);
            views.add(iv);
        }
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this); 
    }
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		//arg0 :当前页面，及你点击滑动的页面   
        //arg1:当前页面偏移的百分比    
        //arg2:当前页面偏移的像素位置    
	}
	@Override
	public void onPageSelected(int position)
	{
		//页面跳转后调用
		if(position==2)
		{
			iv_experience.setVisibility(View.VISIBLE);
		}else
		{
			iv_experience.setVisibility(View.GONE);
		}
	}
	private void initSystemParameter()
	{
		TelephonyManager  tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
		SharedPreferences  preferences=mContext.getSharedPreferences("MyApplication", mContext.MODE_PRIVATE);
		SharedPreferences.Editor  editor=preferences.edit();
		// The telephony device id is stored as "uid" in the "MyApplication" preferences and later
		// sent with the login.
		editor.putString("uid",tm.getDeviceId());
		editor.commit();
	}
	private void getVisitIp() 
	{
		SharedPreferences  preferences=mContext.getSharedPreferences("UserInformation", mContext.MODE_PRIVATE);
		String UserName=	preferences.getString("UserName", "");
		
		SessionListener mSessionListener = new SessionListener()
		{
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				VisitIpResult mResult = (VisitIpResult) data;

				SharedPreferences preferences = mContext.getSharedPreferences("MyApplication", mContext.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("visitip", mResult.getServeraddress());
				editor.commit();
				// Login starts only after the server address has been committed to preferences.
				tryLogin();
			}

			@Override
			public void onError(String code, String action, String message) {

				Intent intent = new Intent();
				intent.setClass(mContext, Activity_Login.class);
				startActivity(intent);
				// Finishing keeps the back button from returning to the splash.
				finish();
			}
		};

		VisitIpAsyncTask mAsyncTask = new VisitIpAsyncTask(mSessionListener);
		// Only the first of the three parameters is filled, with the saved user name; the other
		// two stay null.
		String params[] = new String[3];
		params[0] = UserName;
		mAsyncTask.execute(params);
	}
	private void tryLogin()
	{
		SharedPreferences preferences = mContext.getSharedPreferences("UserInformation", mContext.MODE_PRIVATE);
		String UserName = preferences.getString("UserName", "");
		String Password = preferences.getString("Password", "");

		SessionListener mSessionListener = new SessionListener() 
		{
			@Override
			public void onSuccess(String code, String action, Object data) 
			{
				LoginResult mLoginResult = (LoginResult) data;
				// The login data is written before the order screen starts.
				setSystemParameter(mLoginResult);
				
				Intent intent = new Intent();
				intent.setClass(mContext, Activity_OrderManage.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onError(String code, String action, String message) 
			{
				Intent intent = new Intent();
				intent.setClass(mContext, Activity_Login.class);
				startActivity(intent);
				finish();
			}
		};
		String uid = mContext.getSharedPreferences("MyApplication",mContext.MODE_PRIVATE).getString("uid", "");
		LoginAsyncTask mAsyncTask = new LoginAsyncTask(mSessionListener);
		// The password is kept as the MD5 hash that the login request sends.
		mAsyncTask.execute(UserName, Password, uid);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{

		case R.id.iv_experience:
			SharedPreferences preferences = mContext.getSharedPreferences("FirstOpen" + localVersion,
					MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();

			// Marks the guide as seen for this version, so the next launch takes the splash and
			// auto-login path.
			editor.putString("state", "1");
			editor.commit();

			Intent intent = new Intent();
			intent.setClass(mContext, Activity_Login.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	private void setSystemParameter(LoginResult mLoginResult)
	{
		
		// 激活推送
		System.out.println("\n\n\n\n\n" + mLoginResult.getCityid() + "_ehb_als_" + mLoginResult.getId());
		// The alias is cityid, "_ehb_als_" and id joined together, e.g. city 10 and id 25 give
		// "10_ehb_als_25"; no tags are set.
		JPushInterface.setAliasAndTags(getApplicationContext(),
				mLoginResult.getCityid() + "_ehb_als_" + mLoginResult.getId(), null);

		SharedPreferences preferences = mContext.getSharedPreferences("MyApplication", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		// Each login field is copied under its own key in "MyApplication"; commit writes them
		// synchronously before the next screen opens.
		editor.putString("ehomemark", mLoginResult.getEhomemark());
		editor.putString("id", mLoginResult.getId());
		editor.putString("cityid", mLoginResult.getCityid());
		editor.putString("bankname", mLoginResult.getBankname());
		editor.putString("bankaccountname", mLoginResult.getBankaccountname());
		editor.putString("bankcardno", mLoginResult.getBankcardno());
		editor.putString("settlement", mLoginResult.getSettlement());
		editor.putString("shorename", mLoginResult.getShorename());
		editor.putString("logourl", mLoginResult.getLogourl());
		editor.putString("grade", mLoginResult.getGrade());
		editor.putString("openstate", mLoginResult.getOpenstate());
		editor.putString("opentime", mLoginResult.getOpentime());
		editor.putString("tel", mLoginResult.getTel());
		editor.putString("address", mLoginResult.getAddress());
		editor.putString("longitude", mLoginResult.getLongitude());
		editor.putString("latitude", mLoginResult.getLatitude());
		editor.putString("returnpercent", mLoginResult.getReturnpercent());
		editor.putString("returndescription", mLoginResult.getReturndescription());
		editor.putString("ehomestoreid", mLoginResult.getEhomestoreid());
		editor.putString("storedescription", mLoginResult.getStoredescription());
		editor.putString("servertime", mLoginResult.getServertime());
		editor.putString("service_qq", mLoginResult.getService_qq());
		editor.putString("service_tel", mLoginResult.getService_tel());
		editor.putString("tags",mLoginResult.getTags());
		editor.commit();
	}
}
