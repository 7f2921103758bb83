/*
 * Wraps one NearbyDataBean, read through getData and null until it is set.
 */
package com.quaravel.app.models;

public class NearbyBean implements BaseModel {
	private NearbyDataBean data;

	public NearbyDataBean getData() {
		return data;
	}

	@Override
	public void parse(String jsonString) {
	}
}
