/*
 * Holds four option lists for districts, types, times and sort, through plain accessors that store
 * and return each list as given; parse sets nothing, so each list stays null until its setter
 * runs.
 */
package com.quaravel.app.models;

import com.quaravel.app.models.juba.activity.ConditionType;

import java.util.List;

/**
 * 约人
 * 
 */
public class RollCallPerson implements BaseModel {

	private List<ConditionDistricts> districts;
	private List<ConditionType> types;
	/**
	 * Where MeetingPlacesCondition keeps a distance list, this class keeps a times list of
	 * ConditionTime.
	 */
	private List<ConditionTime> times;
	private List<ConditionSort> sort;

	public List<ConditionDistricts> getDistricts() {
		return districts;
	}
	public void setDistricts(List<ConditionDistricts> districts) {
		this.districts = districts;
	}
	public List<ConditionType> getTypes() {
		return types;
	}
	public void setTypes(List<ConditionType> types) {
		this.types = types;
	}
	public List<ConditionTime> getTimes() {
		return times;
	}
	public void setTimes(List<ConditionTime> times) {
		this.times = times;
	}
	public List<ConditionSort> getSort() {
		return sort;
	}
	public void setSort(List<ConditionSort> sort) {
		this.sort = sort;
	}
	@Override
	public void parse(String jsonString) {

	}
}
