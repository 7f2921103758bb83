/*
 * An id and name pair, both read-only strings that are null until set elsewhere.
 */
package com.quaravel.app.models;

public class SelectActivityHostlistDataBean implements BaseModel {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public void parse(String jsonString) {
	}
}
