/*
 * Holds four read-only strings: idcard, phone, sex and uname. Each getter returns null until the
 * field is filled elsewhere.
 */
package com.quaravel.app.models;

public class IdentityInformation implements BaseModel {
	private String idcard;
	private String phone;
	private String sex;
	private String uname;

	public String getIdcard() {
		return idcard;
	}

	public String getPhone() {
		return phone;
	}

	public String getSex() {
		return sex;
	}

	public String getUname() {
		return uname;
	}

	@Override
	public void parse(String jsonString) {
	}
}
