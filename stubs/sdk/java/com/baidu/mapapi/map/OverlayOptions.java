/*
 * Stand-in for the Baidu map SDK's OverlayOptions, the type BaiduMap.addOverlay takes; the app
 * only passes MarkerOptions.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
