/*
 * Immutable key and value string pair: set once by the constructor, with getters only.
 */
package com.quaravel.app.models;

public class CommonKeyValue implements BaseModel {
	private String key;
	private String value;

	public CommonKeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void parse(String jsonString) {
	}
}
