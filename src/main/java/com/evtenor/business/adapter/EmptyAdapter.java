/*
 * Supplies n blank rows from item_empty so that a list still shows rows and can be pulled down
 * after a failed load.
 */
package com.evtenor.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtenor.business.R;

/**
 * 空列表：加载失败时显示n行空白，列表仍可下拉；行不可点
 */
public class EmptyAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private int n;

	public EmptyAdapter(Context mContext, int n)
	{
		this.mInflater = LayoutInflater.from(mContext);
		this.n = n;
	}

	@Override
	public int getCount()
	{
		return n;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		// Together with isEnabled returning false for every position, this means no row responds
		// to taps.
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Every row uses the same blank layout, so a recycled view is returned unchanged.
			convertView = mInflater.inflate(R.layout.item_empty, parent, false);
		}
		return convertView;
	}
}
