/*
 * One score record made of desc, mtime and score, each a read-only string.
 */
package com.quaravel.app.models;

public class Score implements BaseModel {
	private String desc;
	private String mtime;
	private String score;

	public String getDesc() {
		return desc;
	}

	public String getMtime() {
		return mtime;
	}

	public String getScore() {
		return score;
	}

	@Override
	public void parse(String jsonString) {
	}
}
