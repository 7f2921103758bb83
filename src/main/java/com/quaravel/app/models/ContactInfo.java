/*
 * Read-only contact record: phone and phoneName alongside uid, uname, avatar, distance and state.
 * All are strings, and only getters are offered.
 */
package com.quaravel.app.models;

public class ContactInfo implements BaseModel {
	private String avatar;
	private String distance;
	private String phone;
	private String phoneName;
	private String state;
	private String uname;
	private String uid;

	public String getAvatar() {
		return avatar;
	}

	public String getDistance() {
		return distance;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoneName() {
		return phoneName;
	}

	public String getState() {
		return state;
	}

	public String getUname() {
		return uname;
	}

	public String getUid() {
		return uid;
	}

	@Override
	public void parse(String jsonString) {
	}
}
