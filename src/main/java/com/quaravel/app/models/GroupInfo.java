/*
 * Wraps a single Data object whose only value is an int group_id. Because group_id is an int, it
 * reads 0 rather than null when unset.
 */
package com.quaravel.app.models;

import java.io.Serializable;

public class GroupInfo implements BaseModel {
	private Data data;

	public Data getData() {
		return data;
	}

	@Override
	public void parse(String jsonString) {
	}

	public static class Data implements Serializable {
		private int group_id;

		public int getGroup_id() {
			return group_id;
		}
	}
}
