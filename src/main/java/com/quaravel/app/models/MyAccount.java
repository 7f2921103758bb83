/*
 * An account summary of four read-only strings: coupon_count, money, total_score and
 * withdraws_cash. Money values are strings, so each caller decides how to parse them.
 */
package com.quaravel.app.models;

public class MyAccount implements BaseModel {
	private String coupon_count;
	private String money;
	private String total_score;
	private String withdraws_cash;

	public String getCoupon_count() {
		return coupon_count;
	}

	public String getMoney() {
		return money;
	}

	public String getTotal_score() {
		return total_score;
	}

	public String getWithdraws_cash() {
		return withdraws_cash;
	}

	@Override
	public void parse(String jsonString) {
	}
}
