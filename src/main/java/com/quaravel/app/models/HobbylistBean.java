/*
 * Holds one read-only name string, which stays null until it is set elsewhere.
 */
package com.quaravel.app.models;

public class HobbylistBean implements BaseModel {
	private String name;

	public String getName() {
		return name;
	}

	@Override
	public void parse(String jsonString) {
	}
}
