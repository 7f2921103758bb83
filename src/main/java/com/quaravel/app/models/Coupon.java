/*
 * Read-only coupon record whose coupon_id, deadtime, desc, pwd, range, title and val fields are
 * all strings; val and deadtime need parsing before use as numbers or times.
 */
package com.quaravel.app.models;

public class Coupon implements BaseModel {
	private String coupon_id;
	private String deadtime;
	private String desc;
	private String pwd;
	private String range;
	private String title;
	private String val;

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getDeadtime() {
		return deadtime;
	}

	public String getDesc() {
		return desc;
	}

	public String getPwd() {
		return pwd;
	}

	public String getRange() {
		return range;
	}

	public String getTitle() {
		return title;
	}

	public String getVal() {
		return val;
	}

	@Override
	public void parse(String jsonString) {
	}
}
