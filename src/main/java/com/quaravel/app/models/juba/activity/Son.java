/*
 * Read-only id and name pair, held in ConditionType's son list; parse is empty.
 */
package com.quaravel.app.models.juba.activity;

import com.quaravel.app.models.BaseModel;

public class Son implements BaseModel {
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
