/*
 * Read-only district entry with an id, a name, a district_count string and a list of Street
 * entries.
 */
package com.quaravel.app.models;

import java.util.List;

public class ConditionDistricts implements BaseModel {
	private String district_count;
	private String district_id;
	private String district_name;
	private List<Street> street;

	public String getDistrict_count() {
		return district_count;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller are seen by this object.
	 */
	public List<Street> getStreet() {
		return street;
	}

	@Override
	public void parse(String jsonString) {
	}
}
