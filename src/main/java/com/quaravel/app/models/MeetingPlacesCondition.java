/*
 * Holds four option lists for districts, types, distance and sort, each stored and returned by
 * reference through plain accessors. parse sets nothing, so each list is null until its setter
 * runs.
 */
package com.quaravel.app.models;

import com.quaravel.app.models.juba.activity.ConditionType;

import java.util.List;

/**
 * 约地条件
 * 
 */
public class MeetingPlacesCondition implements BaseModel {

	/**
	 * Fixed serial id, needed because BaseModel makes the class Serializable; changing it makes
	 * earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private List<ConditionDistricts> districts;
	private List<ConditionType> types;
	private List<ConditionDistance> distance;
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
	public List<ConditionDistance> getDistance() {
		return distance;
	}
	public void setDistance(List<ConditionDistance> distance) {
		this.distance = distance;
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
	@Override
	public String toString() {
		// Unset lists print as null, for example "MeetingPlacesCondition [districts=null, ...".
		return "MeetingPlacesCondition [districts=" + districts + ", types=" + types + ", distance=" + distance + ", sort=" + sort + "]";
	}
}
