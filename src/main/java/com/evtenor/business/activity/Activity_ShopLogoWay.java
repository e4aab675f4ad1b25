/*
 * Lets the user choose how to replace the shop logo: take a photo with the camera, pick one from
 * the gallery, or cancel. A camera capture writes to a JPEG named by timestamp under myimage on
 * external storage and keeps that path in path. On a successful result it hands a one-element list
 * to the Activity_ShopInformation instance for upload, then closes. Picking sets the shared
 * MyApplication.photosway flag, opens the folder chooser and finishes this screen at once.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.evtenor.business.R;
import com.evtenor.business.photos.activity.ImageCatalogChooseActivity;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * 更换店铺头像的方式：拍照 / 从相册选择 / 取消
 */
public class Activity_ShopLogoWay extends Activity implements View.OnClickListener
{
	private View btn_take_photo;
	private View btn_pick_photo;
	private View btn_cancel;
	private Context mContext;
	/** 拍照输出文件的路径 */
	private String path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoplogoway);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		initViews();
	}

	private void initViews()
	{
		btn_take_photo = findViewById(R.id.btn_take_photo);
		btn_pick_photo = findViewById(R.id.btn_pick_photo);
		btn_cancel = findViewById(R.id.btn_cancel);
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	public void takePhoto()
	{
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp gives each capture its own file name.
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		// For a new file, only the parent directory has to be created. An existing file with the
		// same name is deleted so the camera writes a fresh one.
		if (!vFile.exists())
		{
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else
		{
			vFile.delete();
		}
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// 5000 is the request code. onActivityResult does not check it; it only requires RESULT_OK
		// and a non-empty path.
		startActivityForResult(openCameraIntent, 5000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照成功：交给店铺信息页上传，它上传成功后刷新头像并提示
		if (resultCode == RESULT_OK && !TextUtils.isEmpty(path))
		{
			// A list is built because uplpadingHead takes a list of paths. The call casts
			// Activity_ShopInformation.mActivity_ShopInformation, which must hold a live
			// Activity_ShopInformation at this point.
			ArrayList<String> filePath = new ArrayList<String>();
			filePath.add(path);
			((Activity_ShopInformation) Activity_ShopInformation.mActivity_ShopInformation).uplpadingHead(filePath);
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_take_photo:
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			Intent intent = new Intent();
			intent.setClass(mContext, ImageCatalogChooseActivity.class);
			// 一次只选一张，作为头像上传
			MyApplication.photosway = "2";
			// The chooser is started only after photosway is set, because the photo screens read
			// that shared value. This screen finishes immediately and receives no result back.
			startActivity(intent);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
