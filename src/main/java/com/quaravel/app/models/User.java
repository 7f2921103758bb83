/*
 * Holds a user's uid, name and avatar read-only; there are no setters and parse is empty.
 */
package com.quaravel.app.models;

public class User implements BaseModel {
	private String avatar;
	private String uid;
	private String uname;

	public String getAvatar() {
		return avatar;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	@Override
	public void parse(String jsonString) {
	}
}
