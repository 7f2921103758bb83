/*
 * A place entry with place_id, place_name, ctime and an is_pointed flag. All are read-only strings
 * that stay null until set elsewhere.
 */
package com.quaravel.app.models;

public class Place implements BaseModel {
	private String ctime;
	private String is_pointed;
	private String place_id;
	private String place_name;

	public String getCtime() {
		return ctime;
	}

	public String getIs_pointed() {
		return is_pointed;
	}

	public String getPlace_id() {
		return place_id;
	}

	public String getPlace_name() {
		return place_name;
	}

	@Override
	public void parse(String jsonString) {
	}
}
