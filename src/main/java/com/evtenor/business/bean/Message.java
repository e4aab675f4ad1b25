/*
 * Read-only holder for one message: mid, title, content and datetime, all Strings with getters
 * only.
 */
package com.evtenor.business.bean;

public class Message {
	private String mid;
	private String title;
	private String content;
	private String datetime;

	public String getMid() {
		return mid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDatetime() {
		return datetime;
	}
}
