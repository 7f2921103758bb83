/*
 * One activity entry with activity_id, cpic, title, price and join_count as strings, and is_apply
 * and residue_day as ints. Only is_apply can be changed after the object is filled.
 */
package com.quaravel.app.models;

public class NearbyDataAct_ListBean implements BaseModel {
	private String activity_id;
	private String cpic;
	/**
	 * is_apply and residue_day are ints, so they default to 0 when unset rather than null.
	 */
	private int is_apply;
	private String join_count;
	private String price;
	private int residue_day;
	private String title;

	public String getActivity_id() {
		return activity_id;
	}

	public String getCpic() {
		return cpic;
	}

	public int getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(int is_apply) {
		this.is_apply = is_apply;
	}

	public String getJoin_count() {
		return join_count;
	}

	public String getPrice() {
		return price;
	}

	public int getResidue_day() {
		return residue_day;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void parse(String jsonString) {
	}
}
