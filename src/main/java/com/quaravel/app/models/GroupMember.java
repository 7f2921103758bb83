/*
 * Wraps a list of MyFriend entries under user_list; parse sets nothing, so the list stays null
 * until setUser_list runs.
 */
package com.quaravel.app.models;

import java.util.List;

/**
 * 群组成员列表
 * 
 */
public class GroupMember implements BaseModel {

	private static final long serialVersionUID = 1L;
	private List<MyFriend> user_list;

	public List<MyFriend> getUser_list() {
		return user_list;
	}
	public void setUser_list(List<MyFriend> user_list) {
		this.user_list = user_list;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public void parse(String jsonString) {

	}

}
