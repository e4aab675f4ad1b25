/*
 * Builds a list of image folders from the device MediaStore and lets the user open one in
 * ImageChooseActivity. getImagesBucketList runs two queries. The first maps image id to thumbnail
 * path. The second reads every image and groups them by bucket display name in first-seen order,
 * with each item carrying its source path and any thumbnail. CatalogAdapter shows each folder's
 * first image, name and count. Tapping a folder passes its image list and name as extras. This
 * screen stays open, so the photo screen can close it later through the static
 * mImageCatalogChooseActivity.
 */
package com.evtenor.business.photos.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.photos.bean.ImageBucket;
import com.evtenor.business.photos.bean.ImageItem;
import com.evtenor.business.photos.util.IntentConstants;
import com.evtenor.business.util.ExitApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册文件夹选择：列出本机图片所在的文件夹，点一个进入照片选择
 */
public class ImageCatalogChooseActivity extends Activity implements View.OnClickListener
{
	/** 照片选择页上传成功后用它关闭本页 */
	public static Activity mImageCatalogChooseActivity;
	private Context mContext;
	private View back_photos_imagecatalogchoose;
	private ListView lv_photos_imagecatalogchoose;
	private List<ImageBucket> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos_imagecatalogchoose);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		// Set on every create, so it refers to the most recently created instance of this screen.
		mImageCatalogChooseActivity = this;
		initViews();
		initDatas();
	}

	private void initViews()
	{
		back_photos_imagecatalogchoose = findViewById(R.id.back_photos_imagecatalogchoose);
		back_photos_imagecatalogchoose.setOnClickListener(this);
		lv_photos_imagecatalogchoose = (ListView) findViewById(R.id.lv_photos_imagecatalogchoose);
	}

	private void initDatas()
	{
		// The query runs synchronously in onCreate before the adapter is attached, so the list is
		// complete when it is first drawn.
		mDataList = getImagesBucketList();
		lv_photos_imagecatalogchoose.setAdapter(new CatalogAdapter());
		lv_photos_imagecatalogchoose.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ImageBucket bucket = mDataList.get(position);
				Intent intent = new Intent(mContext, ImageChooseActivity.class);
				// Every bucket's imageList is created as an ArrayList in getImagesBucketList,
				// which is what lets this Serializable cast succeed for the list itself.
				intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, (Serializable) bucket.imageList);
				intent.putExtra(IntentConstants.EXTRA_CATALOG_NAME, bucket.bucketName);
				startActivity(intent);
			}
		});
	}

	/**
	 * 从MediaStore读出所有图片，按文件夹分组
	 */
	private List<ImageBucket> getImagesBucketList()
	{
		ContentResolver cr = getContentResolver();
		// 图片ID -> 缩略图路径
		HashMap<String, String> thumbnailList = new HashMap<String, String>();
		// Thumbnails are later looked up by image id. If an image has several thumbnail rows, put
		// overwrites earlier ones, so the last row read wins.
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		// query can return null. In that case this pass adds nothing; if both passes get null, the
		// folder list is empty.
		if (cur != null)
		{
			while (cur.moveToNext())
			{
				thumbnailList.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}

		// LinkedHashMap keeps folders in the order their first image appears in the cursor, and
		// that becomes the on-screen order.
		LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
		cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, null);
		if (cur != null)
		{
			while (cur.moveToNext())
			{
				// Images that share a bucket display name are merged into one entry, even if they
				// are in different directories. A null name forms its own group.
				String bucketName = cur.getString(2);
				ImageBucket bucket = bucketList.get(bucketName);
				if (bucket == null)
				{
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketName, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.sourcePath = cur.getString(1);
				// Null when the image has no thumbnail row. The adapters then fall back to
				// sourcePath.
				item.thumbnailPath = thumbnailList.get(item.imageId);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		// A bucket is created only when an image is about to be added to it, so every returned
		// bucket holds at least one image.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_photos_imagecatalogchoose:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 文件夹列表：封面（第一张图）、名称、张数
	 */
	private class CatalogAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mDataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catalog_list, parent, false);
			}
			ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView count = (TextView) convertView.findViewById(R.id.count);
			ImageBucket bucket = mDataList.get(position);
			// Index 0 is always present, because buckets exist only once an image has been added.
			ImageItem first = bucket.imageList.get(0);
			// Uses the smaller thumbnail when one was recorded, and the full image otherwise.
			String path = TextUtils.isEmpty(first.thumbnailPath) ? first.sourcePath : first.thumbnailPath;
			ImageLoader.getInstance().displayImage("file://" + path, cover);
			title.setText(bucket.bucketName);
			// Concatenating with an empty string turns the int into text. Passing the int alone to
			// setText would be treated as a string resource id.
			count.setText("" + bucket.count);
			return convertView;
		}
	}
}
