/*
 * Extends UploadImageBaseBean with an address, a latitude, a longitude and a title. Each has a
 * setter but no getter here, so this class only takes values in.
 */
package com.quaravel.app.models;

public class FeedUploadImageBaseBean extends UploadImageBaseBean {
	private String address;
	private String latitude;
	private String longitude;
	private String title;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
