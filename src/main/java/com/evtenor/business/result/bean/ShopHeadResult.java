/*
 * Carries an ecode and a headurl string. The URL is stored exactly as given, with no format check.
 */
package com.evtenor.business.result.bean;

public class ShopHeadResult {
	private String ecode;
	private String headurl;
    
	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

}
