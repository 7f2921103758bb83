/*
 * Holds uid, name, avatar, hx_ name, password and nickname plus a verify value. Only uid and
 * verify have setters, and parse is empty.
 */
package com.quaravel.app.models;

public class Verify implements BaseModel {
	private String avatar;
	private String hx_nickname;
	private String hx_password;
	private String hx_uname;
	private String uid;
	private String uname;
	private String verify;

	public String getAvatar() {
		return avatar;
	}

	public String getHx_nickname() {
		return hx_nickname;
	}

	public String getHx_password() {
		return hx_password;
	}

	public String getHx_uname() {
		return hx_uname;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	@Override
	public void parse(String jsonString) {
	}
}
