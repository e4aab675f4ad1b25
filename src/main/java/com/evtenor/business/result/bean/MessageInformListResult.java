/*
 * Wraps an ecode and a list of Message items named message_info. The accessors store and return
 * the list reference unchanged, and a list that was never set stays null rather than empty.
 */
package com.evtenor.business.result.bean;

import com.evtenor.business.bean.Message;

import java.util.List;

/**
 * 获取消息列表<=>service接口返回的值
 * 
 */
public class MessageInformListResult {
	private String ecode;// : "1000"
	private List<Message> message_info;// : []

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public List<Message> getMessage_info() {
		return message_info;
	}

	public void setMessage_info(List<Message> message_info) {
		this.message_info = message_info;
	}

}
