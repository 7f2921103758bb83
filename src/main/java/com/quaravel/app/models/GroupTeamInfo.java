/*
 * Access to group settings is mixed. groupname can be read and written; isAuth, isThird and isTime
 * are read-only; action and uid can only be set, since they have no getter here.
 */
package com.quaravel.app.models;

public class GroupTeamInfo implements BaseModel {
	private String groupname;
	/**
	 * isAuth, isThird and isTime are strings rather than booleans, so callers compare them as
	 * text.
	 */
	private String isAuth;
	private String isThird;
	private String isTime;
	private String action;
	private String uid;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public String getIsThird() {
		return isThird;
	}

	public String getIsTime() {
		return isTime;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public void parse(String jsonString) {
	}
}
