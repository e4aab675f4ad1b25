/*
 * Holds a result made of an ecode and two amounts. All three are kept as strings, and the getters
 * and setters store and return them with no parsing or checks.
 */
package com.evtenor.business.result.bean;

public class AccountClearResult
 {
	private String ecode;
	/**
	 * Both amounts are unparsed text, so callers must do any arithmetic or numeric validation.
	 */
	private String tocloseamount; 
	private String closedamount;
	
	public String getEcode() {
		return ecode;
	}
	public void setEcode(String ecode) {
		this.ecode = ecode;
	}
	public String getTocloseamount() {
		return tocloseamount;
	}
	public void setTocloseamount(String tocloseamount) {
		this.tocloseamount = tocloseamount;
	}
	public String getClosedamount() {
		return closedamount;
	}
	public void setClosedamount(String closedamount) {
		this.closedamount = closedamount;
	}
}
