/*
 * Model of a single activity with its organizer, pricing, sharing, group and applicant values.
 * Every field except the two lists is a String, so prices, counts, flags and coordinates must be
 * parsed by callers before any arithmetic or comparison. The constructor sets every field.
 * Afterwards, only is_agree, is_apply, is_collect and is_refund can change, through their setters,
 * so a caller can update those flags in place without rebuilding the object.
 */
package com.quaravel.app.models;

import com.quaravel.app.models.juba.activity.ActivityListItem;

import java.util.List;

public class ActivityInfo implements BaseModel {
	private String activity_id;
	private String age;
	private String apply_count;
	/**
	 * The list reference is stored as given and returned by the getter, so changes made through
	 * either side are seen by the other.
	 */
	private List<User> apply_users;
	private String avatar;
	private String collect_count;
	private String cpic;
	private String days;
	private String distance;
	private String e_time;
	private String explain;
	private String f_name;
	private String fee;
	private String group_id;
	private String group_name;
	private String intro_url;
	private String is_agree;
	private String is_apply;
	private String is_collect;
	private String is_refund;
	private String judian;
	/**
	 * latitude and longitude are Strings; parse them before computing any distance.
	 */
	private String latitude;
	private String limitCount;
	private String location;
	private String longitude;
	/**
	 * now_price and old_price are Strings too; comparing them as text gives wrong orderings such
	 * as "9" after "10".
	 */
	private String now_price;
	private String old_price;
	private String orderid;
	/**
	 * Held and returned as given, the same as apply_users.
	 */
	private List<ActivityListItem> otheractivity;
	private String party_pay_type;
	private String phone;
	private String photo_count;
	private String plan;
	private String price_count;
	private String residue_day;
	private String s_time;
	private String score_average;
	private String score_count;
	private String sex;
	private String share_img;
	private String share_title;
	private String share_url;
	private String type;
	private String uid;
	private String uname;
	private String intro;
	private String cTime;
	private String s_name;
	private String state;
	private String host;
	private String is_free;
	private String type_id;
	private String commentCount;

	/**
	 * Parameters come in a different order from the field declarations: for example, intro is
	 * third and cTime is sixth. Match arguments by position against this signature, because every
	 * parameter but the two lists is a String and a swap would still compile.
	 */
	public ActivityInfo(String activity_id, String f_name, String intro, String s_time, String e_time, String cTime, String location, String s_name, String uid, String uname, String avatar, String collect_count, String judian, String phone, String photo_count, String apply_count, String type, String state, String cpic, String latitude, String longitude, String group_id, String group_name, String score_average, String host, String residue_day, String days, String old_price, String now_price, String fee, String is_apply, String is_collect, String is_agree, String is_free, String distance, String explain, String plan, String intro_url, String share_img, String share_title, String share_url, String orderid, String price_count, String party_pay_type, String is_refund, String limitCount, String score_count, String sex, String age, List<User> apply_users, List<ActivityListItem> otheractivity, String type_id, String commentCount) {
		// Plain assignment: nothing here validates, trims or copies, so nulls and list references
		// are kept exactly as passed.
		this.activity_id = activity_id;
		this.f_name = f_name;
		this.intro = intro;
		this.s_time = s_time;
		this.e_time = e_time;
		this.cTime = cTime;
		this.location = location;
		this.s_name = s_name;
		this.uid = uid;
		this.uname = uname;
		this.avatar = avatar;
		this.collect_count = collect_count;
		this.judian = judian;
		this.phone = phone;
		this.photo_count = photo_count;
		this.apply_count = apply_count;
		this.type = type;
		this.state = state;
		this.cpic = cpic;
		this.latitude = latitude;
		this.longitude = longitude;
		this.group_id = group_id;
		this.group_name = group_name;
		this.score_average = score_average;
		this.host = host;
		this.residue_day = residue_day;
		this.days = days;
		this.old_price = old_price;
		this.now_price = now_price;
		this.fee = fee;
		this.is_apply = is_apply;
		this.is_collect = is_collect;
		this.is_agree = is_agree;
		this.is_free = is_free;
		this.distance = distance;
		this.explain = explain;
		this.plan = plan;
		this.intro_url = intro_url;
		this.share_img = share_img;
		this.share_title = share_title;
		this.share_url = share_url;
		this.orderid = orderid;
		this.price_count = price_count;
		this.party_pay_type = party_pay_type;
		this.is_refund = is_refund;
		this.limitCount = limitCount;
		this.score_count = score_count;
		this.sex = sex;
		this.age = age;
		this.apply_users = apply_users;
		this.otheractivity = otheractivity;
		this.type_id = type_id;
		this.commentCount = commentCount;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public String getAge() {
		return age;
	}

	public String getApply_count() {
		return apply_count;
	}

	public List<User> getApply_users() {
		return apply_users;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public String getCpic() {
		return cpic;
	}

	public String getDays() {
		return days;
	}

	public String getDistance() {
		return distance;
	}

	public String getE_time() {
		return e_time;
	}

	public String getExplain() {
		return explain;
	}

	public String getF_name() {
		return f_name;
	}

	public String getFee() {
		return fee;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public String getIntro_url() {
		return intro_url;
	}

	public String getIs_agree() {
		return is_agree;
	}

	/**
	 * These four flag setters are the only mutators; every other field is fixed once the
	 * constructor returns.
	 */
	public void setIs_agree(String is_agree) {
		this.is_agree = is_agree;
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

	public String getIs_refund() {
		return is_refund;
	}

	public void setIs_refund(String is_refund) {
		this.is_refund = is_refund;
	}

	public String getJudian() {
		return judian;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLimitCount() {
		return limitCount;
	}

	public String getLocation() {
		return location;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getOld_price() {
		return old_price;
	}

	public String getOrderid() {
		return orderid;
	}

	public List<ActivityListItem> getOtheractivity() {
		return otheractivity;
	}

	public String getParty_pay_type() {
		return party_pay_type;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoto_count() {
		return photo_count;
	}

	public String getPlan() {
		return plan;
	}

	public String getPrice_count() {
		return price_count;
	}

	public String getResidue_day() {
		return residue_day;
	}

	public String getS_time() {
		return s_time;
	}

	public String getScore_average() {
		return score_average;
	}

	public String getScore_count() {
		return score_count;
	}

	public String getSex() {
		return sex;
	}

	public String getShare_img() {
		return share_img;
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

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	@Override
	public void parse(String jsonString) {
	}
}
