/*
 * The outer class carries no data of its own; the payload lives in the nested JuShuoDatas, which
 * holds a feed_list of JuShuoList entries. Each entry describes one feed item: user details,
 * counts, address and distance, and a pic_array of DynamicInfo.PicArray pictures. Every nested
 * field has a getter only, so values come from outside these classes.
 */
package com.quaravel.app.models;

import com.quaravel.app.models.discover.dynamic.DynamicInfo;

import java.io.Serializable;
import java.util.List;

public class JuShuoListViewBean implements BaseModel {

	@Override
	public void parse(String jsonString) {
	}

	/**
	 * JuShuoDatas is a static nested class, so it can be created without an outer
	 * JuShuoListViewBean instance.
	 */
	public static class JuShuoDatas implements Serializable {
		private List<JuShuoList> feed_list;

		public List<JuShuoList> getFeed_list() {
			return feed_list;
		}

		public static class JuShuoList implements Serializable {
			/**
			 * act_count and comment_count are strings, so they need parsing before arithmetic. As
			 * text, "10" sorts before "9".
			 */
			private String act_count;
			private String address;
			private String age;
			private String avatar;
			private String comment_count;
			private String cover;
			private String create_time;
			private String distance;
			private String feed_id;
			private String hx_uname;
			/**
			 * is_black and is_friend are ints, unlike the string fields beside them, so they read
			 * 0 when unset while the strings read null.
			 */
			private int is_black;
			private int is_friend;
			/**
			 * pic_array reuses DynamicInfo.PicArray, so any change to that type also changes the
			 * shape of the pictures here.
			 */
			private List<DynamicInfo.PicArray> pic_array;
			private String sex;
			private String title;
			private String uname;
			private String user_id;

			public String getAct_count() {
				return act_count;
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

			public String getFeed_id() {
				return feed_id;
			}

			public String getHx_uname() {
				return hx_uname;
			}

			public int getIs_black() {
				return is_black;
			}

			public int getIs_friend() {
				return is_friend;
			}

			public List<DynamicInfo.PicArray> getPic_array() {
				return pic_array;
			}

			public String getSex() {
				return sex;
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
		}
	}
}
