/*
 * Bundles eid, phone, authcode and the new password for a password change request. The fields are
 * set once in the constructor and have no getters.
 */
package com.evtenor.business.request.bean;

public class ChangePasswordRequest {
	private String eid;
	private String phone;
	private String authcode;
	private String newpassword;

	public ChangePasswordRequest(String eid, String phone, String authcode, String newpassword) {
		this.eid = eid;
		this.phone = phone;
		this.authcode = authcode;
		this.newpassword = newpassword;
	}
}
