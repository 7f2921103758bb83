/*
 * Read-only pairing of time_id with time_name, both strings, with getters only.
 */
package com.quaravel.app.models;

public class ConditionTime implements BaseModel {
	private String time_id;
	private String time_name;

	public String getTime_id() {
		return time_id;
	}

	public String getTime_name() {
		return time_name;
	}

	@Override
	public void parse(String jsonString) {
	}
}
