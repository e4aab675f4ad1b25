/*
 * Carries only an ecode string, read and written through one getter and setter.
 */
package com.evtenor.business.result.bean;

public class CommonResult
 {
	private String ecode;

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}
}
