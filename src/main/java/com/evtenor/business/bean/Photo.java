/*
 * Holds one shop photo's picid and url as read-only Strings.
 */
package com.evtenor.business.bean;

public class Photo {
	private String picid;
	private String url;

	public String getPicid() {
		return picid;
	}

	public String getUrl() {
		return url;
	}
}
