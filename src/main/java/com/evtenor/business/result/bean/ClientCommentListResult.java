/*
 * Reply holding ecode and a list of Comment entries in evaluation, which stays null unless it is
 * filled.
 */
package com.evtenor.business.result.bean;

import com.evtenor.business.bean.Comment;
import java.util.List;

public class ClientCommentListResult {
	private String ecode;
	private List<Comment> evaluation;

	public String getEcode() {
		return ecode;
	}

	public List<Comment> getEvaluation() {
		return evaluation;
	}
}
