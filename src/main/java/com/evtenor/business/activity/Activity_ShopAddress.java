/*
 * Lets the user pick the shop's location on a Baidu map, turn that point into an address, and save
 * it. initDates creates the GeoCoder and places a marker at the coordinates stored in the
 * "MyApplication" preferences. A map tap, a POI tap or a successful search of the typed text goes
 * through addMarkerOverlay. That method replaces the marker, records longitude and latitude, and
 * asks for a reverse geocode; the listener then sets address from the result. Saving sends all
 * three through SaveShopInfoAsyncTask. On success it writes them to preferences and finishes with
 * result code 1004 and the address.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evtenor.business.R;
import com.evtenor.business.asynctask.SaveShopInfoAsyncTask;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

public class Activity_ShopAddress extends Activity implements View.OnClickListener {
	private Context mContext;
	private View back_shopaddress;
	private View iv_saveshopaddress;
	private MapView mMapView;
	private BaiduMap bdMap;
	private Marker markerLocate;
	private Marker markerMe;
	private LocationClient locClient;
	private BitmapDescriptor bitmapMe;
	private BitmapDescriptor bitmapLocate;
	private GeoCoder mSearch;
	// 定位图标、搜索图标
	private View iv_locate;
	private EditText et_location;
	private String longitude; // 经度
	private String latitude; // 纬度
	private String address;

	private DefineProgressDialog mDefineProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before setContentView because the layout inflates a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_shopaddress);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		initViews();
		initDates();
	}

	private void initViews() {
		back_shopaddress = findViewById(R.id.back_shopaddress);
		back_shopaddress.setOnClickListener(this);
		iv_saveshopaddress = findViewById(R.id.iv_saveshopaddress);
		iv_saveshopaddress.setOnClickListener(this);
		iv_locate = findViewById(R.id.iv_locate);
		iv_locate.setOnClickListener(this);
		et_location = (EditText) findViewById(R.id.et_location);
		mMapView = (MapView) findViewById(R.id.mMapView);
		// Zoom level 15 is applied to the map once, before any marker or centering.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		bdMap = mMapView.getMap();
		bdMap.setMapStatus(msu);
		bitmapMe = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		bitmapLocate = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_markb);
		// Tapping the marker reverse-geocodes its current position, which updates address but not
		// the stored coordinates; returning false keeps the map's default marker handling.
		bdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				final LatLng latLng = marker.getPosition();
				System.out.println(latLng.latitude);
				System.out.println(latLng.longitude);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latLng));
				return false;
			}
		});
		// A plain tap and a POI tap both move the single marker to the tapped point.
		bdMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				LatLng latLng = mapPoi.getPosition();
				addMarkerOverlay(latLng);
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				addMarkerOverlay(latLng);
			}
		});
	}

	private void initDates() {
		// The GeoCoder is created before the stored point is placed, because addMarkerOverlay
		// calls reverseGeoCode on it.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(listener);
		// When no coordinates were stored, parseDouble throws and the map opens with no marker;
		// for stored "39.9" and "116.4" a marker is placed there and the map pans to it.
		try {
			SharedPreferences sp = mContext.getSharedPreferences(
					"MyApplication", Context.MODE_PRIVATE);
			// These locals only seed the start point; the fields are filled by addMarkerOverlay.
			String latitude = sp.getString("latitude", "");
			String longitude = sp.getString("longitude", "");
			LatLng latLng = new LatLng(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
			addMarkerOverlay(latLng);
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
			bdMap.animateMapStatus(msu);
		} catch (Exception e) {
		}
	}

	/** 添加覆盖物 */
	private void addMarkerOverlay(LatLng point) {
		// Clearing first keeps exactly one marker on the map.
		bdMap.clear();
		OverlayOptions options = new MarkerOptions().position(point)// 位置
				.icon(bitmapLocate)// 图标
				.zIndex(9).draggable(true);
		markerLocate = (Marker) bdMap.addOverlay(options);

		LatLng latLng = markerLocate.getPosition();
		// Coordinates are kept as decimal strings, e.g. 116.404 becomes "116.404", the form later
		// sent and stored.
		longitude = latLng.longitude + "";
		latitude = latLng.latitude + "";
		// The result arrives in onGetReverseGeoCodeResult, which sets address.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_shopaddress:
			finish();
			break;
		case R.id.iv_saveshopaddress:
			// address is null until a reverse geocode result resolves the picked point, so saving
			// needs a point picked and resolved first.
			if (address == null || longitude == null
					|| latitude == null)
				MyToast.showToast("请先选择店铺地址!");
			else {
				gotoSaveShopAdress(address, longitude, latitude);
			}
			break;
		case R.id.iv_locate:
			String loacation = et_location.getText().toString();
			// The typed text is forward-geocoded; onGetGeoCodeResult then moves the marker and
			// centers the map, and the keyboard is closed meanwhile.
			mSearch.geocode(new GeoCodeOption().city("").address(loacation));
			CommonUtil.closeInputView(this);
			break;
		}
	}

	/**
	 * Being a field initializer, the listener exists before onCreate runs, so initDates can
	 * register it.
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		// 地理编码查询结果回调函数
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// On a failed search the current marker and coordinates stay as they were.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				MyToast.showToast("抱歉，未找到结果");
			} else {
				LatLng point = result.getLocation();
				addMarkerOverlay(point);

				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
				bdMap.animateMapStatus(msu);
			}
		}

		// 反地理编码查询结果回调函数
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// No address for the point: none is kept, so the new coordinates cannot be saved
			// with the previous address.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				address = null;
			} else {
				address = result.getAddress();
				// The resolved address is toasted so the user sees what will be saved.
				MyToast.showToast(result.getAddress());
			}
		}

	};

	// 网络请求的监听器
	private void gotoSaveShopAdress(final String address, String longitude,
			String latitude) {
		// The dialog may be null if a callback comes before it is created, hence the null checks.
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, Object result) {
				if (mDefineProgressDialog != null)
					mDefineProgressDialog.dismiss();
				SharedPreferences sp = mContext.getSharedPreferences(
						"MyApplication", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("address", address);
				edit.putString("longitude", longitude);
				edit.putString("latitude", latitude);
				// Stored here so the next opening of this screen starts from the saved point.
				edit.commit();
				Intent intent = new Intent();
				intent.putExtra("address", address);
				// Result code 1004 is the branch in Activity_ShopInformation that shows the
				// returned address.
				setResult(1004, intent);
				finish();
			}

			@Override
			public void onError(String code, String action, String errorInfo) {
				if (mDefineProgressDialog != null)
					mDefineProgressDialog.dismiss();
				MyToast.showToast(errorInfo);
			}
		};
		// Built by concatenation: address "A", longitude "116.4", latitude "39.9" give
		// {address:A,longitude:116.4,latitude:39.9}.
		String saveshopaddress = "{" + "address" + ":" + address + ","
				+ "longitude" + ":" + longitude + "," + "latitude" + ":"
				+ latitude + "}";
		String[] str = new String[] { "address", saveshopaddress };
		SaveShopInfoAsyncTask mSaveShopInfoAsyncTask = new SaveShopInfoAsyncTask(
				mSessionListener);
		mSaveShopInfoAsyncTask.execute(str);
		// The progress dialog is created after the task starts; both callbacks dismiss it.
		mDefineProgressDialog = new DefineProgressDialog(mContext, "修改店铺地址...");
		mDefineProgressDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView follows the activity lifecycle, and the GeoCoder is released here.
		mMapView.onDestroy();
		mSearch.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
