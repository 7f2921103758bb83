/*
 * Wraps a list of Datas entries, each a tag_id and tag_name pair of strings. The list and its
 * entries have getters only, and the list starts out null.
 */
package com.quaravel.app.models;

import java.io.Serializable;
import java.util.List;

public class GroupTables implements BaseModel {
	private List<Datas> data;

	public List<Datas> getData() {
		return data;
	}

	@Override
	public void parse(String jsonString) {
	}

	public static class Datas implements Serializable {
		private String tag_id;
		private String tag_name;

		public String getTag_id() {
			return tag_id;
		}

		public String getTag_name() {
			return tag_name;
		}
	}
}
