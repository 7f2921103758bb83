/*
 * An order record tied to an activity. activity_id, activity_name, allow_cancel, is_pay and price
 * have setters. count, coupon_id, cpic, order_id, val and attach_list are read-only.
 */
package com.quaravel.app.models;

import java.util.List;

public class Order implements BaseModel {
	private String activity_id;
	private String activity_name;
	private String allow_cancel;
	/**
	 * attach_list is both the field name and its element type. Where a type is expected in this
	 * class, the bare name means the type.
	 */
	private List<attach_list> attach_list;
	private String count;
	private String coupon_id;
	private String cpic;
	/**
	 * is_pay and allow_cancel are string flags, and their setters accept any text.
	 */
	private String is_pay;
	private String order_id;
	/**
	 * price is a string, and setPrice stores it unchanged with no format check.
	 */
	private String price;
	private String val;

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getAllow_cancel() {
		return allow_cancel;
	}

	public void setAllow_cancel(String allow_cancel) {
		this.allow_cancel = allow_cancel;
	}

	public List<attach_list> getAttach_list() {
		return attach_list;
	}

	public String getCount() {
		return count;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getCpic() {
		return cpic;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVal() {
		return val;
	}

	@Override
	public void parse(String jsonString) {
	}
}
