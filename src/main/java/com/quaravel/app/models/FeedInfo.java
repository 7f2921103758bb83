/*
 * Read-only model of a feed entry. It holds the author's profile fields, location, title and
 * cover, pictures typed as DynamicInfo.PicArray, linked activities as Acts, and a ComList list.
 * Every scalar is a String, and the class offers only getters.
 */
package com.quaravel.app.models;

import com.quaravel.app.models.discover.dynamic.DynamicInfo;

import java.io.Serializable;
import java.util.List;

public class FeedInfo implements BaseModel {
	private List<Acts> acts;
	private String address;
	private String age;
	private String avatar;
	private List<ComList> com_list;
	private String comment_count;
	private String cover;
	private String create_time;
	private String distance;
	/**
	 * is_black and is_friend are String flags rather than booleans, so checks must compare their
	 * text.
	 */
	private String is_black;
	private String is_friend;
	private String latitude;
	private String longitude;
	/**
	 * Element type comes from DynamicInfo, so any change there also changes what this list holds.
	 */
	private List<DynamicInfo.PicArray> pic_array;
	private String sex;
	private String share_url;
	private String title;
	private String uname;
	private String user_id;

	public List<Acts> getActs() {
		return acts;
	}

	public String getAddress() {
		return address;
	}

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public List<ComList> getCom_list() {
		return com_list;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getCover() {
		return cover;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDistance() {
		return distance;
	}

	public String getIs_black() {
		return is_black;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<DynamicInfo.PicArray> getPic_array() {
		return pic_array;
	}

	public String getSex() {
		return sex;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getTitle() {
		return title;
	}

	public String getUname() {
		return uname;
	}

	public String getUser_id() {
		return user_id;
	}

	@Override
	public void parse(String jsonString) {
	}

	/**
	 * Serializable summary of an activity attached to a feed entry; price and join_count are
	 * Strings.
	 */
	public static class Acts implements Serializable {
		private String activity_id;
		private String join_count;
		private String pic;
		private String price;
		private String title;

		public String getActivity_id() {
			return activity_id;
		}

		public String getJoin_count() {
			return join_count;
		}

		public String getPic() {
			return pic;
		}

		public String getPrice() {
			return price;
		}

		public String getTitle() {
			return title;
		}
	}

	public static class ComList implements Serializable {
	}
}
