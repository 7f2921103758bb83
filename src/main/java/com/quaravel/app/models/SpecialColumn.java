/*
 * Wraps an ArrayList of Column entries and exposes the concrete ArrayList type. Each Column adds
 * join_count, people_count, s_time and e_time to a title, type, picture and link. All nested
 * fields are read-only strings.
 */
package com.quaravel.app.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialColumn implements BaseModel {
	private ArrayList<Column> list;

	public ArrayList<Column> getList() {
		return list;
	}

	@Override
	public void parse(String jsonString) {
	}

	public static class Column implements Serializable {
		private String join_count;
		private String people_count;
		/**
		 * s_time and e_time are strings, and no order between them is checked.
		 */
		private String s_time;
		private String e_time;
		private String title;
		private String con_type;
		private String pic;
		private String url;

		public String getJoin_count() {
			return join_count;
		}

		public String getPeople_count() {
			return people_count;
		}

		public String getS_time() {
			return s_time;
		}

		public String getE_time() {
			return e_time;
		}

		public String getTitle() {
			return title;
		}

		public String getCon_type() {
			return con_type;
		}

		public String getPic() {
			return pic;
		}

		public String getUrl() {
			return url;
		}
	}
}
