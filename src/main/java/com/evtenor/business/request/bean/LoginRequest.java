/*
 * Bundles ehomemark, userpwd and cid for a login request, all fixed at construction.
 */
package com.evtenor.business.request.bean;

public class LoginRequest {
	private String ehomemark;
	private String userpwd;
	private String cid;

	public LoginRequest(String ehomemark, String userpwd, String cid) {
		this.ehomemark = ehomemark;
		this.userpwd = userpwd;
		this.cid = cid;
	}
}
