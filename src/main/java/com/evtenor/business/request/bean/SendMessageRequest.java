/*
 * Carries the single phone number for a send-message request.
 */
package com.evtenor.business.request.bean;

public class SendMessageRequest {
	private String phone;

	public SendMessageRequest(String phone) {
		this.phone = phone;
	}
}
