/*
 * Stand-in for the Baidu search SDK's OnGetGeoCoderResultListener, as Activity_ShopAddress
 * implements it. GeoCoder calls it on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
