/*
 * Holds a list of ComList entries. Each entry gives a user_id, uname, avatar, text and
 * create_time, all as read-only strings.
 */
package com.quaravel.app.models;

import java.io.Serializable;
import java.util.List;

public class JuShuoComList implements BaseModel {
	private List<ComList> list;

	public List<ComList> getList() {
		return list;
	}

	@Override
	public void parse(String jsonString) {
	}

	public static class ComList implements Serializable {
		private String avatar;
		/**
		 * create_time is a plain string, and nothing here checks or converts its format.
		 */
		private String create_time;
		private String text;
		private String uname;
		private String user_id;

		public String getAvatar() {
			return avatar;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getText() {
			return text;
		}

		public String getUname() {
			return uname;
		}

		public String getUser_id() {
			return user_id;
		}
	}
}
