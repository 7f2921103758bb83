/*
 * Maps an activity_sorts_item row with a generated id. son and select have no @DatabaseField and
 * exist only in memory.
 */
package com.quaravel.app.models.juba.activity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaravel.app.models.BaseModel;

import java.util.List;

@DatabaseTable(tableName = "activity_sorts_item")
public class ConditionType implements BaseModel {
	@DatabaseField(generatedId = true)
	private int db_id;
	/**
	 * Not stored, so objects read from the table have son as null.
	 */
	private List<Son> son;
	@DatabaseField
	private int sort_type;
	@DatabaseField
	private String type_c_logo;
	@DatabaseField
	private String type_id;
	@DatabaseField
	private String type_logo;
	@DatabaseField
	private String type_name;
	/**
	 * Not stored, so objects loaded from the table start with false.
	 */
	private boolean select;

	public ConditionType() {
	}

	/**
	 * Sets only id and name; sort_type stays 0 and the logo fields stay null.
	 */
	public ConditionType(String type_id, String type_name) {
		this.type_id = type_id;
		this.type_name = type_name;
	}

	public List<Son> getSon() {
		return son;
	}

	public int getSort_type() {
		return sort_type;
	}

	public void setSort_type(int sort_type) {
		this.sort_type = sort_type;
	}

	public String getType_c_logo() {
		return type_c_logo;
	}

	public String getType_id() {
		return type_id;
	}

	public String getType_logo() {
		return type_logo;
	}

	public String getType_name() {
		return type_name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	@Override
	public void parse(String jsonString) {
	}
}
