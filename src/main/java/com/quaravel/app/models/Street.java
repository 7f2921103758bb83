/*
 * An area entry with area_id, title and street_count, all read-only strings. street_count needs
 * parsing before arithmetic.
 */
package com.quaravel.app.models;

public class Street implements BaseModel {
	private String area_id;
	private String street_count;
	private String title;

	public String getArea_id() {
		return area_id;
	}

	public String getStreet_count() {
		return street_count;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void parse(String jsonString) {
	}
}
