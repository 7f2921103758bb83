/*
 * A person entry with avatar, distance, sex, uid and uname, plus the is_passed and refuse states.
 * All are read-only strings that stay null until filled elsewhere.
 */
package com.quaravel.app.models;

public class MyFriend implements BaseModel {
	private String avatar;
	private String distance;
	private String is_passed;
	private String refuse;
	private String sex;
	private String uid;
	private String uname;

	public String getAvatar() {
		return avatar;
	}

	public String getDistance() {
		return distance;
	}

	public String getIs_passed() {
		return is_passed;
	}

	public String getRefuse() {
		return refuse;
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
