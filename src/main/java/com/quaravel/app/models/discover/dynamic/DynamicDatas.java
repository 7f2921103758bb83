/*
 * Wraps a read-only dynamic_list of DynamicInfo entries; parse is empty.
 */
package com.quaravel.app.models.discover.dynamic;

import com.quaravel.app.models.BaseModel;

import java.util.List;

public class DynamicDatas implements BaseModel {
	private List<DynamicInfo> dynamic_list;

	public List<DynamicInfo> getDynamic_list() {
		return dynamic_list;
	}

	@Override
	public void parse(String jsonString) {
	}
}
