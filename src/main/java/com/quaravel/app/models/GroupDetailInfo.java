/*
 * Carries the details of a group as flat string fields plus a member list of GroupMums: naming and
 * intro, location, counts, share data, the is_ flags and the profile of one user. Every field has
 * a getter and none has a setter, so all values come from outside this class and stay null when
 * absent. Numeric and flag values are kept as strings, so callers parse or compare them as text.
 */
package com.quaravel.app.models;

import java.io.Serializable;
import java.util.List;

public class GroupDetailInfo implements BaseModel {
	private String address;
	private String cover;
	private String ctime;
	private String distance;
	private String group_id;
	private String group_name;
	private String hx_group;
	private String intro;
	/**
	 * is_black, is_friend and is_join are strings, not booleans, so compare them by value and
	 * allow for null when the field was never filled.
	 */
	private String is_black;
	private String is_friend;
	private String is_join;
	private String latitude;
	private String longitude;
	/**
	 * max_count and member_count are strings. Convert both before checking whether a group is
	 * full.
	 */
	private String max_count;
	/**
	 * member is a list of GroupMums uid and url pairs and may be null.
	 */
	private List<GroupMums> member;
	/**
	 * member_count is stored on its own and is not derived from member.size(). Nothing in this
	 * class keeps the two in step.
	 */
	private String member_count;
	private String photo_count;
	private String share_title;
	private String share_url;
	private String uid;
	private String uname;
	private String user_avatar;
	private String user_desc;
	private String user_sex;

	public String getAddress() {
		return address;
	}

	public String getCover() {
		return cover;
	}

	public String getCtime() {
		return ctime;
	}

	public String getDistance() {
		return distance;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public String getHx_group() {
		return hx_group;
	}

	public String getIntro() {
		return intro;
	}

	public String getIs_black() {
		return is_black;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public String getIs_join() {
		return is_join;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMax_count() {
		return max_count;
	}

	public List<GroupMums> getMember() {
		return member;
	}

	public String getMember_count() {
		return member_count;
	}

	public String getPhoto_count() {
		return photo_count;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUser_desc() {
		return user_desc;
	}

	public String getUser_sex() {
		return user_sex;
	}

	@Override
	public void parse(String jsonString) {
	}

	/**
	 * GroupMums is a serializable pair of uid and url with getters only.
	 */
	public static class GroupMums implements Serializable {
		private String uid;
		private String url;

		public String getUid() {
			return uid;
		}

		public String getUrl() {
			return url;
		}
	}
}
