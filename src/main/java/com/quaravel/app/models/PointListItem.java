/*
 * Holds one point record (id, name, stars, counts, location data, picture) as an ORMLite entity in
 * the point_list_item table, with further fields kept only in memory. Only the six fields marked
 * @DatabaseField are persisted: point_id as the key, plus point_name, stars, people_count,
 * distance and cpic. The rest are plain getter/setter properties.
 */
package com.quaravel.app.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 热门景点
 */
@DatabaseTable(tableName = "point_list_item")
public class PointListItem implements BaseModel{
	
	/**
	 * Java serialization reads this fixed value as the class version, so keeping it unchanged lets
	 * serialized instances load after field changes.
	 */
	private static final long serialVersionUID = 4517201451732070783L;
	/**
	 * point_id is the primary key, so two items with the same point_id correspond to one row.
	 */
	@DatabaseField(id = true)
	private String point_id;
	@DatabaseField
	private String point_name;
	@DatabaseField
	private int stars;
	private String place;
	private int price;
	@DatabaseField
	private int people_count;
	private int discount;
	private int comment_count;
	private int score;
	private int score_average;
	private int collect_count;
	private int agree_count;
	private String is_apply;
	private String is_collect;
	private String is_agree;
	private String location;
	@DatabaseField
	private String distance;
	private String longitude;
	private String latitude;
	@DatabaseField
	private String cpic;
	
	@Override
	public String toString() {
		// This prints every field, stored or not, so it shows in-memory values that an item loaded
		// from the table would lack.
		return "PointListItem [point_id=" + point_id + ", point_name="
				+ point_name + ", stars=" + stars + ", place=" + place
				+ ", price=" + price + ", people_count=" + people_count
				+ ", discount=" + discount + ", comment_count=" + comment_count
				+ ", score=" + score + ", score_average=" + score_average
				+ ", collect_count=" + collect_count + ", agree_count="
				+ agree_count + ", is_apply=" + is_apply + ", is_collect="
				+ is_collect + ", is_agree=" + is_agree + ", location="
				+ location + ", distance=" + distance + ", longitude="
				+ longitude + ", latitude=" + latitude + ", cpic=" + cpic + "]";
	}
	@Override
	public void parse(String jsonString) {
	}
	
	public String getPoint_id() {
		return point_id;
	}
	public void setPoint_id(String point_id) {
		this.point_id = point_id;
	}
	public String getPoint_name() {
		return point_name;
	}
	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}
	public int getStars() {
		return stars;
	}
	public void setStars(int stars) {
		this.stars = stars;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getPeople_count() {
		return people_count;
	}
	public void setPeople_count(int people_count) {
		this.people_count = people_count;
	}
	public int getDiscount() {
		return discount;
	}
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getScore_average() {
		return score_average;
	}
	public void setScore_average(int score_average) {
		this.score_average = score_average;
	}
	public int getCollect_count() {
		return collect_count;
	}
	public void setCollect_count(int collect_count) {
		this.collect_count = collect_count;
	}
	public int getAgree_count() {
		return agree_count;
	}
	public void setAgree_count(int agree_count) {
		this.agree_count = agree_count;
	}
	public String getIs_apply() {
		return is_apply;
	}
	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public String getIs_agree() {
		return is_agree;
	}
	public void setIs_agree(String is_agree) {
		this.is_agree = is_agree;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * distance is stored and returned as text; callers needing a number must parse it.
	 */
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * Longitude and latitude are strings and are not stored, so they survive only on objects built
	 * in memory.
	 */
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * cpic is a stored column, so it is available on items read back from the table.
	 */
	public String getCpic() {
		return cpic;
	}
	public void setCpic(String cpic) {
		this.cpic = cpic;
	}
		
}
