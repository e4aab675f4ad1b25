/*
 * Application subclass that stores itself as the static instance and initialises Universal Image
 * Loader with default settings when the process starts, before any screen loads images. It also
 * holds photosway, a static value shared between screens.
 */
package com.evtenor.business.util;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	private static volatile MyApplication instance;
	//选择照片的用途: "1"店铺照片, "2"店铺头像
	public static String photosway;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
