/*
 * Details of one point: id and name, address parts (city, district, street, location),
 * coordinates, images, phone, share data, a list of FeedInfo.Acts and a list of Comment.
 * comment_count is an int and score and stars are floats, so these read 0 when unset while the
 * strings read null. Every field is read-only in this class.
 */
package com.quaravel.app.models;

import java.util.List;

public class PointInfo implements BaseModel {
	/**
	 * acts reuses FeedInfo.Acts, so a change to that type also changes what each entry here holds.
	 */
	private List<FeedInfo.Acts> acts;
	private String album_pic;
	private String city;
	private List<Comment> comment;
	private int comment_count;
	private String cpic;
	private String distance;
	private String district;
	private String intro_url;
	private String judian;
	private String latitude;
	private String location;
	private String logo;
	private String longitude;
	private String people_count;
	private String phone;
	private String photo_count;
	private String point_id;
	private String point_name;
	/**
	 * score (float) and score_average (string) are separate values, and nothing here derives one
	 * from the other.
	 */
	private float score;
	private String score_average;
	private String share_title;
	private String share_url;
	/**
	 * stars is a float, so it can hold a fractional value such as 3.5.
	 */
	private float stars;
	private String street;

	public List<FeedInfo.Acts> getActs() {
		return acts;
	}

	public String getAlbum_pic() {
		return album_pic;
	}

	public String getCity() {
		return city;
	}

	public List<Comment> getComment() {
		return comment;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getCpic() {
		return cpic;
	}

	public String getDistance() {
		return distance;
	}

	public String getDistrict() {
		return district;
	}

	public String getIntro_url() {
		return intro_url;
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

	public String getLogo() {
		return logo;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPeople_count() {
		return people_count;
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

	public float getScore() {
		return score;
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

	public float getStars() {
		return stars;
	}

	public String getStreet() {
		return street;
	}

	@Override
	public void parse(String jsonString) {
	}
}
