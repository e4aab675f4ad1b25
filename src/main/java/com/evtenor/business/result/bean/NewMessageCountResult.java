/*
 * Holds an ecode and a message count. Because the count is a string, callers must parse it and
 * handle null or non-numeric text themselves.
 */
package com.evtenor.business.result.bean;

/**
 * 获取消息个数<=>Controller类返回的值
 * 
 */
public class NewMessageCountResult {
	private String ecode;// : "3001",
	private String messagecount;// : "xxx"

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public String getMessagecount() {
		return messagecount;
	}

	public void setMessagecount(String messagecount) {
		this.messagecount = messagecount;
	}
}
