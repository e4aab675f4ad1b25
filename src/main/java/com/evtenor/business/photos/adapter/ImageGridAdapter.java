/*
 * Feeds a grid of ImageItem entries. It loads each thumbnail, or the source image when there is no
 * thumbnail, through Universal Image Loader, and shows a tick on selected items. It holds the
 * caller's list, so selection changes made elsewhere appear after notifyDataSetChanged.
 */
package com.evtenor.business.photos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtenor.business.R;
import com.evtenor.business.photos.bean.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 照片选择的网格：显示缩略图（没有就显示原图），选中的显示勾
 */
public class ImageGridAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Context mContext, List<ImageItem> mDataList)
	{
		this.mInflater = LayoutInflater.from(mContext);
		this.mDataList = mDataList;
	}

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
		// The ViewHolder stored in the view's tag saves repeated findViewById calls on recycled
		// cells.
		ViewHolder mHolder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_image_list, parent, false);
			mHolder = new ViewHolder();
			mHolder.image = (ImageView) convertView.findViewById(R.id.image);
			mHolder.isselected = (ImageView) convertView.findViewById(R.id.isselected);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}

		ImageItem item = mDataList.get(position);
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.sourcePath : item.thumbnailPath;
		ImageLoader.getInstance().displayImage("file://" + path, mHolder.image);
		// Visibility is set on every bind, in both directions, so a recycled cell never keeps the
		// tick from the item it showed before.
		mHolder.isselected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder
	{
		public ImageView image;
		public ImageView isselected;
	}
}
