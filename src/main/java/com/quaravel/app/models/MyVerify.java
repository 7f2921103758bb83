/*
 * A read-only record of a code, its code_img, a title and an is_used flag, all kept as strings.
 */
package com.quaravel.app.models;

public class MyVerify implements BaseModel {
	private String code;
	private String code_img;
	private String is_used;
	private String title;

	public String getCode() {
		return code;
	}

	public String getCode_img() {
		return code_img;
	}

	public String getIs_used() {
		return is_used;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void parse(String jsonString) {
	}
}
