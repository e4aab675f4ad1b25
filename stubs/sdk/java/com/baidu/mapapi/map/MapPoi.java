/*
 * Stand-in for the Baidu map SDK's MapPoi, a point of interest on the map. The stand-in map shows
 * no points of interest, so none is ever made; the type is there for OnMapClickListener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
	private LatLng position;

	public LatLng getPosition() {
		return position;
	}
}
