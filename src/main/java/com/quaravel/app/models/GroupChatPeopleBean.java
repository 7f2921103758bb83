/*
 * Holds a list of GroupChatPeople under data, stored and returned as given; parse sets nothing, so
 * data stays null until setData runs.
 */
package com.quaravel.app.models;

import java.util.List;

/**
 * 
 * 聊天群人员列表 
 */
public class GroupChatPeopleBean implements BaseModel{
	private List<GroupChatPeople> data;
	public List<GroupChatPeople> getData() {
		return data;
	}
	public void setData(List<GroupChatPeople> data) {
		this.data = data;
	}
	@Override
	public void parse(String jsonString) {

	}
	
}
