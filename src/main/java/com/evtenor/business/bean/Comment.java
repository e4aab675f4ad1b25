/*
 * Read-only holder for one comment entry: evaluation id, head image URL, name, datetime, level,
 * gain and content. Each field is a String exposed by a getter, with no setter.
 */
package com.evtenor.business.bean;

public class Comment {
	private String evaluationid;
	private String headurl;
	private String name;
	private String datetime;
	private String level;
	private String gain;
	private String content;

	public String getEvaluationid() {
		return evaluationid;
	}

	public String getHeadurl() {
		return headurl;
	}

	public String getName() {
		return name;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getLevel() {
		return level;
	}

	public String getGain() {
		return gain;
	}

	public String getContent() {
		return content;
	}
}
