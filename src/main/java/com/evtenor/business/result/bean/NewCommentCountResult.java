/*
 * Reply with ecode and the new-comment count, both kept as Strings.
 */
package com.evtenor.business.result.bean;

public class NewCommentCountResult {
	private String ecode;
	private String commentcount;

	public String getEcode() {
		return ecode;
	}

	public String getCommentcount() {
		return commentcount;
	}
}
