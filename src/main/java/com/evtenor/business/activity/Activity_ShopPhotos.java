/*
 * Shows the shop's photos in a grid and lets the user add one through a small popup that offers
 * camera capture or a gallery chooser. gotoShopPhotos loads the list with ShopPhotosAsyncTask and
 * installs a new adapter. The camera route works in three steps: takePhoto writes the target file
 * path into the path field, the result comes back to onActivityResult, and that one path goes to
 * UploadingImageAsyncTask, whose success reloads the grid. The gallery route hands off to
 * ImageCatalogChooseActivity. The grid reloads again in onRestart when the user comes back.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.evtenor.business.R;
import com.evtenor.business.adapter.ShopPhotosGridAdapter;
import com.evtenor.business.asynctask.ShopPhotosAsyncTask;
import com.evtenor.business.asynctask.UploadingImageAsyncTask;
import com.evtenor.business.bean.Photo;
import com.evtenor.business.photos.activity.ImageCatalogChooseActivity;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家多图
 * 
 *
 */
public class Activity_ShopPhotos extends Activity implements View.OnClickListener
{
	private GridView gd_shopphotos;
	private View iv_shopphotos_add;
	private View back_shopphotos;
	private View layout_title_shopphotos;
	private Context mContext;
	private PopupWindow mPopupWindow;
	/**
	 * Output file path given to the camera; empty until takePhoto runs, and onActivityResult
	 * uploads only when it is non-empty.
	 */
	private String path = "";
	
	private List<Photo>  mList;
	private ShopPhotosGridAdapter  mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopphotos);
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		
		// initViews must run before the load starts, because the load callback sets the adapter on
		// gd_shopphotos.
		initViews();
		initPop();
		initDatas();
	}
	
	private void initViews()
	{
		back_shopphotos = findViewById(R.id.back_shopphotos);
		iv_shopphotos_add= findViewById(R.id.iv_shopphotos_add);
		layout_title_shopphotos=findViewById(R.id.layout_title_shopphotos);
	
		back_shopphotos.setOnClickListener(this);
		iv_shopphotos_add.setOnClickListener(this);
		
		gd_shopphotos=(GridView)findViewById(R.id.gd_shopphotos);
		// A fully transparent selector (color 0), so tapped cells show no highlight.
		gd_shopphotos.setSelector(new ColorDrawable(0));
	}
	
	private void initDatas()
	{
		gotoShopPhotos();
	}
	/**
	 * Each call replaces mList and builds a fresh adapter instead of updating the old one; it runs
	 * on create, on restart and after each successful upload.
	 */
	private void gotoShopPhotos()
	{
		SessionListener mSessionListener=new SessionListener()
		{
			
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				// Unchecked cast of the task's result; any other data type would throw
				// ClassCastException here.
				mList=(List<Photo>)data;
				mAdapter=new ShopPhotosGridAdapter(mContext, mList);
				gd_shopphotos.setAdapter(mAdapter);
			}
			
			@Override
			public void onError(String code, String action, String message)
			{
				MyToast.showToast(message);
			}
		};
		ShopPhotosAsyncTask mShopPhotosAsyncTask= new ShopPhotosAsyncTask(mSessionListener);
		mShopPhotosAsyncTask.execute();
	}
	private void initPop()
	{
		View mView=View.inflate(mContext, R.layout.pop_photos, null);
		// The popup is 80dp wide and 100dp plus 3 pixels tall; dip2px converts dp to pixels for
		// the current screen density.
		mPopupWindow=new PopupWindow(mView, CommonUtil.dip2px(mContext, 80), CommonUtil.dip2px(mContext, 100)+3);
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.aphla));
		// The background drawable together with outside-touchable lets a tap outside the popup
		// close it.
		mPopupWindow.setOutsideTouchable(true);
		View tv_takephotos=mView.findViewById(R.id.tv_takephotos);
		View tv_photo=mView.findViewById(R.id.tv_photo);
		
		tv_takephotos.setOnClickListener(this);
		tv_photo.setOnClickListener(this);
		
	}
	private void showPop()
	{
		// The x offset is screen width minus popup width, so the popup's right edge meets the
		// screen's right edge; e.g. 1080 px wide at density 3 gives 1080 - 240 = 840, dropped
		// below the title bar.
		mPopupWindow.showAsDropDown(layout_title_shopphotos,getWindowManager().getDefaultDisplay().getWidth()-CommonUtil.dip2px(mContext, 80), 0);
	}
	public void takePhoto() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named after the current time in milliseconds plus ".jpg", inside "myimage"
		// under the external storage root.
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		// A new name only needs its parent folders created so the camera can write there; an
		// existing file with that name is deleted first.
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// The capture result returns to onActivityResult under request code 5000.
		startActivityForResult(openCameraIntent, 5000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, and path keeps its value after the upload.
		if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) 
		{
			ArrayList<String> filePath = new ArrayList<String>();
			filePath.add(path);
			uploadingImage(filePath);
		}
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Coming back from a stopped state, for example after the gallery chooser, fetches the
		// list again so new photos appear.
		gotoShopPhotos();
	}
	private void uploadingImage(ArrayList<String> filePath)
	{
		SessionListener mSessionListener=new SessionListener()
		{
			
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				// A successful upload reloads the whole grid; on failure the grid stays as it was
				// and no message is shown.
				gotoShopPhotos();
			}
			
			@Override
			public void onError(String code, String action, String message)
			{
				
			}
		};
		UploadingImageAsyncTask mAsyncTask= new UploadingImageAsyncTask(mSessionListener,filePath);
		mAsyncTask.execute();
		
	}
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.back_shopphotos:
			this.finish();
			break;
		case R.id.iv_shopphotos_add:
			showPop();
			break;
		case R.id.tv_takephotos:
			// The popup is dismissed before leaving so it is not still open when the user returns.
			mPopupWindow.dismiss();
			takePhoto();
			break;
		case R.id.tv_photo:
			mPopupWindow.dismiss();
			Intent intent = new Intent();
			intent.setClass(mContext, ImageCatalogChooseActivity.class);
			MyApplication.photosway="1";
			startActivity(intent);
			break;
		}
	}
}
