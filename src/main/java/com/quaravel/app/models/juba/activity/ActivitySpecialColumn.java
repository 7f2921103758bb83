/*
 * Wraps a read-only list of Column entries. Each Column can be saved as a row of
 * activity_viewpager with a generated id.
 */
package com.quaravel.app.models.juba.activity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaravel.app.models.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ActivitySpecialColumn implements BaseModel {
	private List<Column> list;

	public List<Column> getList() {
		return list;
	}

	@Override
	public void parse(String jsonString) {
	}

	@DatabaseTable(tableName = "activity_viewpager")
	public static class Column implements Serializable {
		/**
		 * Generated key, so saving the same entry twice produces two rows.
		 */
		@DatabaseField(generatedId = true)
		private int db_id;
		@DatabaseField
		private String title;
		/**
		 * The only field with a setter, so code can tag entries with a type before saving; it
		 * defaults to 0.
		 */
		@DatabaseField
		private int viewpager_type;
		@DatabaseField
		private String con_type;
		@DatabaseField
		private String pic;
		@DatabaseField
		private String url;

		/**
		 * ORMLite uses this no-argument constructor to rebuild rows.
		 */
		public Column() {
		}

		public String getTitle() {
			return title;
		}

		public int getViewpager_type() {
			return viewpager_type;
		}

		public void setViewpager_type(int viewpager_type) {
			this.viewpager_type = viewpager_type;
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
