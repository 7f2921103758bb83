/*
 * A person entry with avatar, contact, distance, sex, uid, uname and an is_used flag. All are
 * read-only strings that stay null until set elsewhere.
 */
package com.quaravel.app.models;

public class Promoters implements BaseModel {
	private String avatar;
	private String contact;
	private String distance;
	private String is_used;
	private String sex;
	private String uid;
	private String uname;

	public String getAvatar() {
		return avatar;
	}

	public String getContact() {
		return contact;
	}

	public String getDistance() {
		return distance;
	}

	public String getIs_used() {
		return is_used;
	}

	public String getSex() {
		return sex;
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
