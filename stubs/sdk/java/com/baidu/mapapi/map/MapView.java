/*
 * Stand-in for the Baidu map SDK's MapView: a plain view with no tiles, used from the layout
 * activity_shopaddress. A tap on it reaches the map's OnMapClickListener with the point under the
 * tap, projected around the map's centre at the current zoom (see BaiduMap.tap).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
	private BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
		return true;
	}
}
