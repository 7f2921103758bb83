/*
 * Read-only model of an activity's comments: the activity fields activity_id, cpic, f_name,
 * location, sTime and eTime, plus a list of nested Comment entries.
 */
package com.quaravel.app.models;

import java.io.Serializable;
import java.util.List;

public class ActComment implements BaseModel {
	private String activity_id;
	private List<Comment> comments;
	private String cpic;
	private String f_name;
	private String location;
	private String eTime;
	private String sTime;

	public String getActivity_id() {
		return activity_id;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public String getCpic() {
		return cpic;
	}

	public String getF_name() {
		return f_name;
	}

	public String getLocation() {
		return location;
	}

	public String geteTime() {
		return eTime;
	}

	public String getsTime() {
		return sTime;
	}

	@Override
	public void parse(String jsonString) {
	}

	/**
	 * Nested Serializable comment entry, separate from the top-level models.Comment; it lacks
	 * score and lv_number.
	 */
	public static class Comment implements Serializable {
		private String avatar;
		private String content;
		private String ctime;
		private String uid;
		private String uname;

		public String getAvatar() {
			return avatar;
		}

		public String getContent() {
			return content;
		}

		public String getCtime() {
			return ctime;
		}

		public String getUid() {
			return uid;
		}

		public String getUname() {
			return uname;
		}
	}
}
