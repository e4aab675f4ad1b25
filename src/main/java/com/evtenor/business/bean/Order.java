/*
 * Serializable holder for one order. It keeps ids, state, nickname, amounts split into total,
 * join, return, wallet, online payment and cash, and the draw, pay and cancel times, all as
 * Strings. Being Serializable lets an Order be passed as an Intent extra. Of all the fields, only
 * orderstate can be changed after the order is created.
 */
package com.evtenor.business.bean;

import java.io.Serializable;

public class Order implements Serializable {
	private String orderid;
	private String ordernum;
	private String orderstate;
	private String usernickname;
	private String total;
	private String join;
	private String returnpercent;
	private String returnmoney;
	private String wallet;
	private String payonline;
	private String payonlinetype;
	private String cash;
	private String drawtime;
	private String paytime;
	private String canceltime;

	public String getOrderid() {
		return orderid;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public String getOrderstate() {
		return orderstate;
	}

	/**
	 * This is the only setter, so every other field keeps the value it was given.
	 */
	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}

	public String getUsernickname() {
		return usernickname;
	}

	public String getTotal() {
		return total;
	}

	public String getJoin() {
		return join;
	}

	public String getReturnpercent() {
		return returnpercent;
	}

	public String getReturnmoney() {
		return returnmoney;
	}

	public String getWallet() {
		return wallet;
	}

	public String getPayonline() {
		return payonline;
	}

	public String getPayonlinetype() {
		return payonlinetype;
	}

	public String getCash() {
		return cash;
	}

	public String getDrawtime() {
		return drawtime;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getCanceltime() {
		return canceltime;
	}
}
