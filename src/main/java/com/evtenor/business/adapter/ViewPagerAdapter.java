/*
 * Pages a ViewPager through a list of ready-made views. It keeps a reference to the caller's list,
 * so views added to that list later are counted by getCount.
 */
package com.evtenor.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页的适配器，直接用传进来的列表（调用者之后再往里加页面）
 */
public class ViewPagerAdapter extends PagerAdapter
{
	private ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views)
	{
		this.views = views;
	}

	@Override
	public int getCount()
	{
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// A view can have only one parent, which is why destroyItem removes the view before the
		// pager asks for it again.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
