/*
 * Read-only pairing of dis_id with dis_name, both strings, with getters only.
 */
package com.quaravel.app.models;

public class ConditionDistance implements BaseModel {
	private String dis_id;
	private String dis_name;

	public String getDis_id() {
		return dis_id;
	}

	public String getDis_name() {
		return dis_name;
	}

	@Override
	public void parse(String jsonString) {
	}
}
