/*
 * Holds a score summary made of a level, a total score, a maximum level and a maximum score,
 * together with a list of Score entries, a list of BalenceData and a page number. The fields are
 * plain holders filled through setters, and parse leaves them unchanged.
 */
package com.quaravel.app.models;

import java.util.List;

public class ScoreList implements BaseModel {

	/**
	 * Fixed serial id, so previously serialized ScoreList objects can still be read after
	 * compatible edits to the class.
	 */
	private static final long serialVersionUID = 8948638036548694122L;
	private String level;
	private String total_score;
	private String max_lv;
	private List<Score> score_list;
	private List<BalenceData> data;
	public int getPage_num() {
		return page_num;
	}
	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}
	/**
	 * page_num and max_score are ints and start at 0; the other fields are objects and start null.
	 */
	private int page_num;
	public String getMax_lv() {
		return max_lv;
	}
	public int getMax_score() {
		return max_score;
	}
	public void setMax_score(int max_score) {
		this.max_score = max_score;
	}
	public void setMax_lv(String max_lv) {
		this.max_lv = max_lv;
	}

	private int max_score;
	public List<BalenceData> getData() {
		return data;
	}
	public void setData(List<BalenceData> data) {
		this.data = data;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getTotal_score() {
		return total_score;
	}
	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}
	public List<Score> getScore_list() {
		return score_list;
	}
	public void setScore_list(List<Score> score_list) {
		this.score_list = score_list;
	}
	
	@Override
	public String toString() {
		// Prints every field except page_num, and null fields print as null.
		return "ScoreList [level=" + level + ", total_score=" + total_score
				+ ", max_lv=" + max_lv + ", max_score=" + max_score
				+ ", score_list=" + score_list + ", data=" + data +"]";
	}
	@Override
	public void parse(String jsonString) {

	}

}
