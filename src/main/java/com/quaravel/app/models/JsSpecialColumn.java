/*
 * Wraps a list of Column entries, each a title, a type, a picture and a link as read-only strings.
 * The fields are the same as GpSpecialColumn.Column without its two counts, but the two nested
 * types are distinct and cannot be swapped.
 */
package com.quaravel.app.models;

import java.io.Serializable;
import java.util.List;

public class JsSpecialColumn implements BaseModel {
	private List<Column> list;

	public List<Column> getList() {
		return list;
	}

	@Override
	public void parse(String jsonString) {
	}

	public static class Column implements Serializable {
		private String title;
		private String con_type;
		private String pic;
		private String url;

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
