/*
 * A user profile of thirty-eight string fields covering identity, contact, profile text, counts,
 * relation flags and media links. Every field has a getter only, so values come from outside this
 * class and read null when absent. Several fields have similar names but are separate storage, so
 * a maintainer must pick the exact one the data fills.
 */
package com.quaravel.app.models;

public class Personal_Data implements BaseModel {
	private String act_count;
	private String affective_state;
	private String age;
	private String apply_count;
	private String avatar;
	private String bg_img;
	private String birthday;
	private String company;
	private String constellation;
	private String distance;
	private String email;
	private String feed_count;
	/**
	 * frend_count and friend_count are distinct fields. Reading one never returns the other's
	 * value.
	 */
	private String frend_count;
	private String friend_count;
	private String group_count;
	/**
	 * hobbay is one string, not a list.
	 */
	private String hobbay;
	private String home;
	private String hx_nickname;
	private String hx_uname;
	private String intro;
	/**
	 * is_black and is_blacked are two separate flags, both stored as strings.
	 */
	private String is_black;
	private String is_blacked;
	private String is_friend;
	/**
	 * lv_number, stars and the count fields are strings and must be parsed before numeric
	 * comparison. As text, "10" sorts before "9".
	 */
	private String lv_number;
	private String phone;
	private String place;
	private String r_time;
	private String school;
	private String sex;
	private String sign;
	private String stars;
	private String time;
	private String type;
	private String uid;
	private String uname;
	/**
	 * user_intro is distinct from intro, and user_name is distinct from uname. Each getter returns
	 * only its own field.
	 */
	private String user_intro;
	private String user_name;
	private String video_url;

	public String getAct_count() {
		return act_count;
	}

	public String getAffective_state() {
		return affective_state;
	}

	public String getAge() {
		return age;
	}

	public String getApply_count() {
		return apply_count;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBg_img() {
		return bg_img;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCompany() {
		return company;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getDistance() {
		return distance;
	}

	public String getEmail() {
		return email;
	}

	public String getFeed_count() {
		return feed_count;
	}

	public String getFrend_count() {
		return frend_count;
	}

	public String getFriend_count() {
		return friend_count;
	}

	public String getGroup_count() {
		return group_count;
	}

	public String getHobbay() {
		return hobbay;
	}

	public String getHome() {
		return home;
	}

	public String getHx_nickname() {
		return hx_nickname;
	}

	public String getHx_uname() {
		return hx_uname;
	}

	public String getIntro() {
		return intro;
	}

	public String getIs_black() {
		return is_black;
	}

	public String getIs_blacked() {
		return is_blacked;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public String getLv_number() {
		return lv_number;
	}

	public String getPhone() {
		return phone;
	}

	public String getPlace() {
		return place;
	}

	public String getR_time() {
		return r_time;
	}

	public String getSchool() {
		return school;
	}

	public String getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}

	public String getStars() {
		return stars;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getUser_intro() {
		return user_intro;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getVideo_url() {
		return video_url;
	}

	@Override
	public void parse(String jsonString) {
	}
}
