/*
 * An ORMLite entity stored in the initiator table, with channel_name, cover and intro as columns
 * and read-only getters.
 */
package com.quaravel.app.models.Initiator;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaravel.app.models.BaseModel;

@DatabaseTable(tableName = "initiator")
public class InitiatorBean implements BaseModel {
	/**
	 * db_id is generated by the database on insert, so it stays 0 on a new object until the object
	 * is saved.
	 */
	@DatabaseField(generatedId = true)
	private int db_id;
	@DatabaseField
	private String channel_name;
	@DatabaseField
	private String cover;
	@DatabaseField
	private String intro;

	/**
	 * ORMLite needs a no-argument constructor to build objects from rows when querying.
	 */
	public InitiatorBean() {
	}

	public String getChannel_name() {
		return channel_name;
	}

	public String getCover() {
		return cover;
	}

	public String getIntro() {
		return intro;
	}

	@Override
	public void parse(String jsonString) {
	}
}
