/*
 * Adds group fields to UploadImageBaseBean: name, intro, tags, city, address and coordinates. All
 * seven are set-only in this class.
 */
package com.quaravel.app.models;

public class GroupUploadImageBaseBean extends UploadImageBaseBean {
	private String address;
	private String city;
	private String group_name;
	private String intro;
	/**
	 * latitude and longitude are strings, so setLatitude and setLongitude store any text without a
	 * range check.
	 */
	private String latitude;
	private String longitude;
	/**
	 * tags is one String, not a list, so any set of tags must be formed into a single value before
	 * setTags.
	 */
	private String tags;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
