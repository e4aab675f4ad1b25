/*
 * Stand-in for the Baidu search SDK's GeoCoder, holding only the calls Activity_ShopAddress makes.
 * The geocoding server is replaced by the address list geocoder_addresses.txt on the class path
 * (one "address,latitude,longitude" a line; lines starting with # are comments):
 * - geocode finds the first entry whose address contains the typed address (so the whole address
 *   or any part of it), else answers RESULT_NOT_FOUND; the city is not used;
 * - reverseGeoCode answers the address of the entry nearest the point.
 * Results reach the listener on the main thread, as the SDK delivers them.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	private final List<String> addresses = new ArrayList<String>();
	private final List<LatLng> locations = new ArrayList<LatLng>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					GeoCoder.class.getResourceAsStream("/geocoder_addresses.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] parts = line.split(",");
				addresses.add(parts[0].trim());
				locations.add(new LatLng(Double.parseDouble(parts[1].trim()),
						Double.parseDouble(parts[2].trim())));
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		String typed = option.address == null ? "" : option.address.trim();
		GeoCodeResult found = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		if (typed.length() > 0) {
			for (int i = 0; i < addresses.size(); i++) {
				if (addresses.get(i).contains(typed)) {
					found = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, locations.get(i));
					break;
				}
			}
		}
		final GeoCodeResult result = found;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng point = option.location;
		int nearest = 0;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < locations.size(); i++) {
			double dLat = locations.get(i).latitude - point.latitude;
			double dLng = locations.get(i).longitude - point.longitude;
			double d = dLat * dLat + dLng * dLng;
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
				addresses.get(nearest));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	/** Drops the results not yet delivered and the listener. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
