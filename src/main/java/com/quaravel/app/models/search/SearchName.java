/*
 * Maps a search_name row keyed by name alone, so the same name always maps to one row; there is no
 * setter.
 */
package com.quaravel.app.models.search;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaravel.app.models.BaseModel;

@DatabaseTable(tableName = "search_name")
public class SearchName implements BaseModel {
	@DatabaseField(id = true)
	private String name;

	public SearchName() {
	}

	public String getName() {
		return name;
	}

	@Override
	public void parse(String jsonString) {
	}
}
