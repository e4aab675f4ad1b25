/*
 * Reply for sending a message, holding ecode and eid.
 */
package com.evtenor.business.result.bean;

public class SendMessageResult {
	private String ecode;
	private String eid;

	public String getEcode() {
		return ecode;
	}

	public String getEid() {
		return eid;
	}
}
