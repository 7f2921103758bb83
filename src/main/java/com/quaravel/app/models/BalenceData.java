/*
 * Read-only record holding change_money, date and operate as strings, exposed only through
 * getters.
 */
package com.quaravel.app.models;

public class BalenceData implements BaseModel {
	private String change_money;
	private String date;
	private String operate;

	public String getChange_money() {
		return change_money;
	}

	public String getDate() {
		return date;
	}

	public String getOperate() {
		return operate;
	}

	@Override
	public void parse(String jsonString) {
	}
}
