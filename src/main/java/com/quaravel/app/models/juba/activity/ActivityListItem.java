/*
 * Maps one activity_list_item row for ORMLite, with activity_id as the primary key. Every other
 * field is a String column, including counts, prices and flags. Five setters let the apply and
 * collect state, their counts and f_name change after loading; the shown code only reads the rest.
 * parse is empty.
 */
package com.quaravel.app.models.juba.activity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaravel.app.models.BaseModel;

@DatabaseTable(tableName = "activity_list_item")
public class ActivityListItem implements BaseModel {
	/**
	 * Primary key, so storing another item with the same activity_id addresses the same row.
	 */
	@DatabaseField(id = true)
	private String activity_id;
	@DatabaseField
	private String age;
	@DatabaseField
	private String apply_count;
	@DatabaseField
	private String avatar;
	@DatabaseField
	private String collect_count;
	@DatabaseField
	private String cover;
	@DatabaseField
	private String cpic;
	@DatabaseField
	private String days;
	@DatabaseField
	private String distance;
	@DatabaseField
	private String e_time;
	@DatabaseField
	private String f_name;
	@DatabaseField
	private String host;
	@DatabaseField
	private String intro;
	@DatabaseField
	private String is_agree;
	@DatabaseField
	private String is_apply;
	@DatabaseField
	private String is_collect;
	@DatabaseField
	private String is_free;
	@DatabaseField
	private String is_refund;
	@DatabaseField
	private String join_count;
	@DatabaseField
	private String limitCount;
	@DatabaseField
	private String location;
	/**
	 * now_price and price are separate text columns, and nothing here compares or converts them.
	 */
	@DatabaseField
	private String now_price;
	@DatabaseField
	private String price;
	@DatabaseField
	private String residue_day;
	@DatabaseField
	private String s_name;
	@DatabaseField
	private String s_time;
	@DatabaseField
	private String score_average;
	@DatabaseField
	private String sex;
	@DatabaseField
	private String share_title;
	@DatabaseField
	private String share_url;
	@DatabaseField
	private String state;
	@DatabaseField
	private String tab_name;
	@DatabaseField
	private String type;
	@DatabaseField
	private String type_id;
	@DatabaseField
	private String uid;
	@DatabaseField
	private String uname;
	/**
	 * No columnName is given, so the column takes the field's own name, cTime, with its capital
	 * letter.
	 */
	@DatabaseField
	private String cTime;

	/**
	 * ORMLite needs this no-argument constructor to create objects when reading rows.
	 */
	public ActivityListItem() {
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

	/**
	 * Counts are held as text, so a caller that changes one must parse and re-format it; for
	 * example, "12" plus one is written back as "13".
	 */
	public void setApply_count(String apply_count) {
		this.apply_count = apply_count;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCollect_count() {
		return collect_count;
	}

	/**
	 * Follows the same text rule as apply_count.
	 */
	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getCover() {
		return cover;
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

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public String getHost() {
		return host;
	}

	public String getIntro() {
		return intro;
	}

	public String getIs_agree() {
		return is_agree;
	}

	public String getIs_apply() {
		return is_apply;
	}

	/**
	 * Flags are Strings too; whatever text is set here is what getIs_apply returns and what gets
	 * saved.
	 */
	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	public String getIs_collect() {
		return is_collect;
	}

	/**
	 * Same text-flag rule as is_apply.
	 */
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getIs_free() {
		return is_free;
	}

	public String getIs_refund() {
		return is_refund;
	}

	public String getJoin_count() {
		return join_count;
	}

	public String getLimitCount() {
		return limitCount;
	}

	public String getLocation() {
		return location;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getPrice() {
		return price;
	}

	public String getResidue_day() {
		return residue_day;
	}

	public String getS_name() {
		return s_name;
	}

	public String getS_time() {
		return s_time;
	}

	public String getScore_average() {
		return score_average;
	}

	public String getSex() {
		return sex;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getState() {
		return state;
	}

	public String getTab_name() {
		return tab_name;
	}

	public String getType() {
		return type;
	}

	public String getType_id() {
		return type_id;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	/**
	 * The getter is named getcTime, following the field's spelling.
	 */
	public String getcTime() {
		return cTime;
	}

	@Override
	public void parse(String jsonString) {
	}
}
