/*
 * Holds an ecode plus two counts, all kept as strings. Each getter returns null until its setter
 * runs, and nothing checks that the counts are numeric before callers use them.
 */
package com.evtenor.business.result.bean;

public class OrderCountResult {
	private String ecode;
	private String waittopay;// 获取订单待付款数量

	private String waittocancel;// 获取订单退款数量

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public String getWaittocancel() {
		return waittocancel;
	}

	public void setWaittocancel(String waittocancel) {
		this.waittocancel = waittocancel;
	}

	public String getWaittopay() {
		return waittopay;
	}

	public void setWaittopay(String waittopay) {
		this.waittopay = waittopay;
	}
}
