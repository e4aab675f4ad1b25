/*
 * Stand-in for the Baidu map SDK's BaiduMap, holding only the calls Activity_ShopAddress makes.
 * It keeps the map's centre and zoom and the overlays added; status changes apply at once, with
 * no animation.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private LatLng center = new LatLng(39.915, 116.404);
	private float zoom = 12.0f;
	private final List<Marker> overlays = new ArrayList<Marker>();
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null)
			center = update.target;
		if (update.zoom != null)
			zoom = update.zoom;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void clear() {
		overlays.clear();
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(((MarkerOptions) options).position);
		overlays.add(marker);
		return marker;
	}

	/**
	 * A tap dx, dy pixels from the view's centre: a linear projection in which one pixel is
	 * 360 / (256 * 2^zoom) degrees both ways, so at zoom 15 about 0.00004 degrees.
	 */
	void tap(float dx, float dy) {
		double degreesPerPixel = 360.0 / (256 * Math.pow(2, zoom));
		LatLng point = new LatLng(center.latitude - dy * degreesPerPixel,
				center.longitude + dx * degreesPerPixel);
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
