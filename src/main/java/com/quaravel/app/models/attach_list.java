/*
 * Read-only holder of mark, phone, real_name and sex; it has no setters and parse is empty.
 */
package com.quaravel.app.models;

public class attach_list implements BaseModel {
	private String mark;
	private String phone;
	private String real_name;
	private String sex;

	public String getMark() {
		return mark;
	}

	public String getPhone() {
		return phone;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getSex() {
		return sex;
	}

	@Override
	public void parse(String jsonString) {
	}
}
