/*
 * Pairs an ecode with a list of Clear entries. The setter keeps the given list reference, so later
 * changes to that list show through getStatements.
 */
package com.evtenor.business.result.bean;

import com.evtenor.business.bean.Clear;

import java.util.List;

public class ClearListResult
 {
	private String ecode;
	private List<Clear> statements;
	
	
	
	public String getEcode() {
		return ecode;
	}
	public void setEcode(String ecode) {
		this.ecode = ecode;
	}
	public List<Clear> getStatements() {
		return statements;
	}
	public void setStatements(List<Clear> statements) {
		this.statements = statements;
	}
}
