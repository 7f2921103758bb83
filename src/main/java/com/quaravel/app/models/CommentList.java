/*
 * Page of Comment entries; page_num and score_average are primitives, so missing values read as 0
 * and 0.0, not null.
 */
package com.quaravel.app.models;

import java.util.List;

public class CommentList implements BaseModel {
	private List<Comment> list;
	private int page_num;
	private float score_average;

	public List<Comment> getList() {
		return list;
	}

	public int getPage_num() {
		return page_num;
	}

	public float getScore_average() {
		return score_average;
	}

	@Override
	public void parse(String jsonString) {
	}
}
