/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, holding only the calls the app makes
 * (Activity_Splash, Activity_SystemSetting). The update server is replaced by the system property
 * "update.version": the newest published versionCode (e.g. "2"); absent means no newer version.
 * update(Context) compares it with the installed versionCode and reports on the main thread.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(final Context context) {
		int status;
		UpdateResponse response = null;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (updateOnlyWifi && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
			status = 2;
		} else {
			String newest = System.getProperty("update.version");
			int installed;
			try {
				installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				throw new RuntimeException(e);
			}
			if (newest != null && Integer.parseInt(newest) > installed) {
				status = 0;
				response = new UpdateResponse(newest);
			} else {
				status = 1;
			}
		}
		final int updateStatus = status;
		final UpdateResponse updateInfo = response;
		final UmengUpdateListener listener = updateListener;
		final boolean autoPopup = updateAutoPopup;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onUpdateReturned(updateStatus, updateInfo);
				else if (autoPopup && updateStatus == 0)
					showUpdateDialog(context, updateInfo);
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("最新版本：" + updateInfo.version)
				.setPositiveButton("确定", null)
				.show();
	}
}
