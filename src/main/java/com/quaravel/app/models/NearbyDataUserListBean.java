/*
 * A user entry with profile strings, a hobby_list of HobbylistBean and an int sex, all exposed
 * through getters only.
 */
package com.quaravel.app.models;

import java.util.List;

public class NearbyDataUserListBean implements BaseModel {
	private String age;
	private String avatar;
	private String distance;
	private List<HobbylistBean> hobby_list;
	/**
	 * sex is an int here while other models keep sex as a string, so values from the two cannot be
	 * compared without converting one of them.
	 */
	private int sex;
	private String sign;
	private String time;
	private String uid;
	private String uname;

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDistance() {
		return distance;
	}

	public List<HobbylistBean> getHobby_list() {
		return hobby_list;
	}

	public int getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}

	public String getTime() {
		return time;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	@Override
	public void parse(String jsonString) {
	}
}
