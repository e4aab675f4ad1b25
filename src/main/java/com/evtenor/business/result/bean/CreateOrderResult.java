/*
 * Serializable reply for a created order, holding ecode, order id and order number. Being
 * Serializable lets Activity_Order2dbarcode receive it as an intent extra. The setters let a
 * caller fill in the id and number directly.
 */
package com.evtenor.business.result.bean;

import java.io.Serializable;

public class CreateOrderResult implements Serializable {
	private String ecode;
	private String orderid;
	private String ordernum;

	public CreateOrderResult() {
	}

	public String getEcode() {
		return ecode;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}
}
