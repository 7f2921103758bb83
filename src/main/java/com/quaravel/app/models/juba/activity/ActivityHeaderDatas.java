/*
 * Has no state of its own. It groups two ORMLite tables, new_special_column and session_and_hot,
 * whose rows get generated ids and a settable cityId. SessionAndHot also keeps its activity list
 * as one serialized column of ActivityItems.
 */
package com.quaravel.app.models.juba.activity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaravel.app.models.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityHeaderDatas implements BaseModel {

	@Override
	public void parse(String jsonString) {
	}

	@DatabaseTable(tableName = "new_special_column")
	public static class NewSpecialColumn implements Serializable {
		@DatabaseField(generatedId = true)
		private int db_id;
		/**
		 * cityId is the only field here with a setter, so it can be assigned on a parsed object
		 * before the object is stored.
		 */
		@DatabaseField
		private String cityId;
		@DatabaseField
		private String con_type;
		@DatabaseField
		private String pic;
		@DatabaseField
		private String specialId;
		@DatabaseField
		private String title;
		@DatabaseField
		private String url;

		/**
		 * ORMLite uses this no-argument constructor to rebuild rows.
		 */
		public NewSpecialColumn() {
		}

		public String getCityId() {
			return cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCon_type() {
			return con_type;
		}

		public String getPic() {
			return pic;
		}

		public String getSpecialId() {
			return specialId;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}

	@DatabaseTable(tableName = "session_and_hot")
	public static class SessionAndHot implements Serializable {
		/**
		 * Generated key, the same as in NewSpecialColumn, so repeated inserts are not merged.
		 */
		@DatabaseField(generatedId = true)
		private int db_id;
		/**
		 * Saved as one serialized column, so ActivityItems must remain Serializable, and changing
		 * its fields can break rows saved earlier.
		 */
		@DatabaseField(dataType = DataType.SERIALIZABLE)
		private ArrayList<ActivityItems> activitys;
		@DatabaseField
		private String cityId;
		@DatabaseField
		private String con_type;
		@DatabaseField
		private String item_title;
		@DatabaseField
		private String pic;
		@DatabaseField
		private String showType;
		@DatabaseField
		private String specialId;
		@DatabaseField
		private String title;

		/**
		 * ORMLite uses this no-argument constructor to rebuild rows.
		 */
		public SessionAndHot() {
		}

		public ArrayList<ActivityItems> getActivitys() {
			return activitys;
		}

		public String getCityId() {
			return cityId;
		}

		/**
		 * Like NewSpecialColumn, only cityId can be set directly.
		 */
		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCon_type() {
			return con_type;
		}

		public String getItem_title() {
			return item_title;
		}

		public String getPic() {
			return pic;
		}

		public String getShowType() {
			return showType;
		}

		public String getSpecialId() {
			return specialId;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Not a table of its own; its instances exist only inside the activitys column.
		 */
		public static class ActivityItems implements Serializable {
			private String activity_id;
			private String cpic;
			private String f_name;
			private String is_collect;

			public String getActivity_id() {
				return activity_id;
			}

			public String getCpic() {
				return cpic;
			}

			public String getF_name() {
				return f_name;
			}

			public String getIs_collect() {
				return is_collect;
			}
		}
	}
}
