/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener, as Activity_SystemSetting implements
 * it. updateStatus: 0 a newer version, 1 none, 2 no wifi while only-wifi is set, 3 time out.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
