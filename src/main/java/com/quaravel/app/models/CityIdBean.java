/*
 * Wraps a single City under the data field, with a getter only.
 */
package com.quaravel.app.models;

public class CityIdBean implements BaseModel {
	private City data;

	public City getData() {
		return data;
	}

	@Override
	public void parse(String jsonString) {
	}
}
