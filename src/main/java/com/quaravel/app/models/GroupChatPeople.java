/*
 * A person record of four string fields (avatar, nickname, uid, uname) with getters only. Each
 * stays null until code outside this class fills it.
 */
package com.quaravel.app.models;

public class GroupChatPeople implements BaseModel {
	private String avatar;
	private String nickname;
	private String uid;
	private String uname;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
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
