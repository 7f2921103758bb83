/*
 * Holds the option lists for activity filters (districts, categories, second-level categories,
 * times and sort orders) as a plain container that other code fills and reads through its getters
 * and setters.
 */
package com.quaravel.app.models;

import com.quaravel.app.models.juba.activity.ConditionType;

import java.util.List;

public class ActivityCondition implements BaseModel{
	private static final long serialVersionUID = 1201429555969615121L;
	private List<ConditionDistricts> districts;//周边
	private List<ConditionType> types;//类别
	private List<ConditionType> sel_types;//二级类别
	private List<ConditionTime> times;//时间
	private List<ConditionSort> sort;//推荐
	/**
	 * Each getter returns the stored list itself, so a caller that changes it changes this object
	 * too.
	 */
	public List<ConditionType> getSel_types() {
		return sel_types;
	}
	public void setSel_types(List<ConditionType> sel_types) {
		this.sel_types = sel_types;
	}
	@Override
	public String toString() {
		return "ActivityCondition [districts=" + districts + ", types="
				+ types + ", times=" + times + ", sort=" + sort + "]";
	}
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
	/**
	 * With an empty body, parse leaves every field as it was.
	 */
	@Override
	public void parse(String jsonString) {
	}
}
