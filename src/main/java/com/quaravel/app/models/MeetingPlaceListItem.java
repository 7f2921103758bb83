/*
 * A place entry with counts, agree and collect flags, distance, location, score_average and a
 * picture, all as strings. agree_count, collect_count, is_agree and is_collect have setters; the
 * other seven fields are read-only.
 */
package com.quaravel.app.models;

public class MeetingPlaceListItem implements BaseModel {
	private String agree_count;
	private String collect_count;
	private String comment_count;
	private String cpic;
	private String distance;
	private String is_agree;
	private String is_collect;
	private String location;
	private String point_id;
	private String point_name;
	private String score_average;

	public String getAgree_count() {
		return agree_count;
	}

	/**
	 * Nothing here keeps a flag and its count in step. A caller that sets is_agree must also write
	 * the new count itself, for example "5" to "6", after parsing and reformatting the string.
	 */
	public void setAgree_count(String agree_count) {
		this.agree_count = agree_count;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getCpic() {
		return cpic;
	}

	public String getDistance() {
		return distance;
	}

	public String getIs_agree() {
		return is_agree;
	}

	public void setIs_agree(String is_agree) {
		this.is_agree = is_agree;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getLocation() {
		return location;
	}

	public String getPoint_id() {
		return point_id;
	}

	public String getPoint_name() {
		return point_name;
	}

	public String getScore_average() {
		return score_average;
	}

	@Override
	public void parse(String jsonString) {
	}
}
