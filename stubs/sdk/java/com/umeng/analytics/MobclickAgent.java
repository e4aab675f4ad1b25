/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, holding only the calls the app makes
 * (Activity_Splash). There is no analytics service here, so both calls do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
