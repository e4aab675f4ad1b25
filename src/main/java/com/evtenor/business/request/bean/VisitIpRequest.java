/*
 * Carries one username for a visit-IP request, fixed at construction.
 */
package com.evtenor.business.request.bean;

public class VisitIpRequest {
	private String username;

	public VisitIpRequest(String username) {
		this.username = username;
	}
}
