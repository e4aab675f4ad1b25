/*
 * Stand-in for the Umeng update SDK's UpdateResponse: the newer version UmengUpdateAgent.update
 * found, which the app passes on to UmengUpdateAgent.showUpdateDialog.
 */
package com.umeng.update;

public class UpdateResponse {
	// The newest published versionCode, as given in the "update.version" system property.
	public final String version;

	UpdateResponse(String version) {
		this.version = version;
	}
}
