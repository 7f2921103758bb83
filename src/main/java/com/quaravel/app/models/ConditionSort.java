/*
 * Read-only pairing of sort_id with sort_name, both strings, with getters only.
 */
package com.quaravel.app.models;

public class ConditionSort implements BaseModel {
	private String sort_id;
	private String sort_name;

	public String getSort_id() {
		return sort_id;
	}

	public String getSort_name() {
		return sort_name;
	}

	@Override
	public void parse(String jsonString) {
	}
}
