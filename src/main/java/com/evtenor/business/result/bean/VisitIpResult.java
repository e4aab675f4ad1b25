/*
 * Holds an ecode and a serveraddress string. No method parses or checks the address, so its format
 * is whatever the caller sets.
 */
package com.evtenor.business.result.bean;

public class VisitIpResult {
	private String ecode;
	private String serveraddress;

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public String getServeraddress() {
		return serveraddress;
	}

	public void setServeraddress(String serveraddress) {
		this.serveraddress = serveraddress;
	}
}
