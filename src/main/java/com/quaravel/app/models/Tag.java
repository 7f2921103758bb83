/*
 * Holds a single read-only tname string, null until set elsewhere.
 */
package com.quaravel.app.models;

public class Tag implements BaseModel {
	private String tname;

	public String getTname() {
		return tname;
	}

	@Override
	public void parse(String jsonString) {
	}
}
