/*
 * A BaseModel type with no fields; its only member is the parse override.
 */
package com.quaravel.app.models;

public class CancelActivityBean implements BaseModel {

	@Override
	public void parse(String jsonString) {
	}
}
