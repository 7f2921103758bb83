/*
 * A titled group of ContactInfo entries; both title and childs have setters, and setChilds stores
 * the list reference as given.
 */
package com.quaravel.app.models;

import java.util.List;

public class ContactFriends implements BaseModel {
	private List<ContactInfo> childs;
	private String title;

	public List<ContactInfo> getChilds() {
		return childs;
	}

	public void setChilds(List<ContactInfo> childs) {
		this.childs = childs;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void parse(String jsonString) {
	}
}
