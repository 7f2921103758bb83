/*
 * Generic list result. parse fills code, page_num and count from the JSON string, while the list
 * itself comes in only through setData.
 */
package com.quaravel.app.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 列表接口的返回结果：code、page_num、count 取自返回的json顶层，data 为解析好的列表
 */
public class ListResult<T> implements BaseModel {
	/**
	 * code starts at 1, and parse passes each field's current value as the optInt fallback. So
	 * {"page_num":2} gives code 1, page_num 2 and count 0.
	 */
	private int code = 1;
	private int page_num;
	private int count;
	private List<T> data;

	public int getCode() {
		return code;
	}

	public int getPage_num() {
		return page_num;
	}

	public int getCount() {
		return count;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	@Override
	public void parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			code = json.optInt("code", code);
			page_num = json.optInt("page_num", page_num);
			count = json.optInt("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
