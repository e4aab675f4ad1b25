/*
 * Process-wide registry of activities, so that exit can finish them all at once. Screens add
 * themselves in onCreate. Nothing here removes a single entry, so the list keeps every registered
 * activity until exit clears it.
 */
package com.evtenor.business.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	//关闭所有登记过的界面
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
