/*
 * Serializable pair of a group id string and a count; the only constructor needs both values, and
 * the setters can replace either later.
 */
package com.quaravel.app.models;

import java.io.Serializable;

public class GroupIdBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The null initializer is always overwritten by the constructor, which may itself pass null.
	 */
	private String group_id=null;
	private int count_group;
	public GroupIdBean(String group_id,int count_group){
		this.group_id=group_id;
		this.count_group=count_group;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public int getCount_group() {
		return count_group;
	}
	public void setCount_group(int count_group) {
		this.count_group = count_group;
	}
	
}
