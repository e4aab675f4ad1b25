/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre or zoom, made by
 * MapStatusUpdateFactory. A null part leaves that part of the map as it is.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
