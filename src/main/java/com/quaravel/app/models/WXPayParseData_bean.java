/*
 * Read-only holder of appid, noncestr, packages, partnerid, prepayid, sign and timestamp. There
 * are no setters and parse is empty, so the shown code assigns none of them.
 */
package com.quaravel.app.models;

public class WXPayParseData_bean implements BaseModel {
	private String appid;
	private String noncestr;
	private String packages;
	private String partnerid;
	private String prepayid;
	private String sign;
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getPackages() {
		return packages;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public void parse(String jsonString) {
	}
}
