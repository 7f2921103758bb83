/*
 * Maps one search_result row whose only column, searchStr, is the primary key. Each distinct
 * string is therefore one row, and repeating a string addresses the same row.
 */
package com.quaravel.app.models.search;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaravel.app.models.BaseModel;

@DatabaseTable(tableName = "search_result")
public class SearchBean implements BaseModel {
	@DatabaseField(id = true)
	private String searchStr;

	public SearchBean() {
	}

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	@Override
	public void parse(String jsonString) {
	}
}
