/*
 * Full details of one place: counts, is_agree and is_collect flags, coordinates, phone, share
 * data, a list of Comment and a list of ActivityListItem under otheractivity. Only is_agree and
 * is_collect have setters. agree_count and collect_count have none, so a caller that changes a
 * flag cannot update the matching count in this object.
 */
package com.quaravel.app.models;

import com.quaravel.app.models.juba.activity.ActivityListItem;

import java.util.List;

public class MeetingPlacesInfo implements BaseModel {
	private String agree_count;
	private String collect_count;
	/**
	 * comment holds whatever list was filled and is not tied to comment_count. The list length and
	 * the count can therefore differ.
	 */
	private List<Comment> comment;
	private String comment_count;
	private String cpic;
	private String distance;
	private String intro;
	private String intro_url;
	private String is_agree;
	private String is_collect;
	private String judian;
	/**
	 * latitude and longitude are strings and must be parsed before any distance math.
	 */
	private String latitude;
	private String location;
	private String longitude;
	/**
	 * otheractivity reuses ActivityListItem from the juba.activity package and may be null.
	 */
	private List<ActivityListItem> otheractivity;
	private String phone;
	private String photo_count;
	private String point_id;
	private String point_name;
	private String score_average;
	private String share_title;
	private String share_url;
	/**
	 * type is a free string, and no set of allowed values is checked here.
	 */
	private String type;

	public String getAgree_count() {
		return agree_count;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public List<Comment> getComment() {
		return comment;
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

	public String getIntro() {
		return intro;
	}

	public String getIntro_url() {
		return intro_url;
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

	public String getJudian() {
		return judian;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLocation() {
		return location;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<ActivityListItem> getOtheractivity() {
		return otheractivity;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoto_count() {
		return photo_count;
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

	public String getShare_title() {
		return share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getType() {
		return type;
	}

	@Override
	public void parse(String jsonString) {
	}
}
