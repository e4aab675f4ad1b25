/*
 * Wraps one picid string, which is set after construction through setPicid.
 */
package com.evtenor.business.request.bean;

public class Picid {
	private String picid;

	public Picid() {
	}

	public void setPicid(String picid) {
		this.picid = picid;
	}
}
