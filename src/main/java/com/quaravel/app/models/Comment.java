/*
 * Read-only comment record with author, content, score and lv_number strings; ctime is the one
 * field with a setter.
 */
package com.quaravel.app.models;

public class Comment implements BaseModel {
	private String avatar;
	private String content;
	private String ctime;
	private String score;
	private String uid;
	private String uname;
	private String lv_number;

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	/**
	 * Lets a caller replace ctime in place; no other field of a Comment can change after it is
	 * filled.
	 */
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getScore() {
		return score;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getLv_number() {
		return lv_number;
	}

	@Override
	public void parse(String jsonString) {
	}
}
