/*
 * The outer class holds no data of its own. DataLists wraps an apply_list of Apply entries, and
 * each entry names a user (uid, uname, avatar), a group (groupid, group_name), tips text and a
 * user_time. Every nested field is read-only, and apply_list is null until filled elsewhere.
 */
package com.quaravel.app.models;

import java.io.Serializable;
import java.util.List;

public class SystemMessage2 implements BaseModel {

	@Override
	public void parse(String jsonString) {
	}

	public static class DataLists implements Serializable {
		private List<Apply> apply_list;

		public List<Apply> getApply_list() {
			return apply_list;
		}

		/**
		 * Apply is nested two levels deep, so outside code names it
		 * SystemMessage2.DataLists.Apply.
		 */
		public static class Apply implements Serializable {
			private String avatar;
			private String group_name;
			private String groupid;
			private String tips;
			private String uid;
			private String uname;
			private String user_time;

			public String getAvatar() {
				return avatar;
			}

			public String getGroup_name() {
				return group_name;
			}

			public String getGroupid() {
				return groupid;
			}

			public String getTips() {
				return tips;
			}

			public String getUid() {
				return uid;
			}

			public String getUname() {
				return uname;
			}

			public String getUser_time() {
				return user_time;
			}
		}
	}
}
