/*
 * Turns a JSON object whose keys each hold an array of City records into grouped and flattened
 * lists. It returns a map with "citytype" (the keys in sorted order), "cityList" (one list per
 * key, in that order) and "allcitys" (all cities concatenated). All three entries are added only
 * after every key parses, so any exception leaves the returned map empty.
 */
package com.quaravel.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.models.City;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParserRequest {

	public static Map<String, Object> ParsCitys(String json) {

		Map<String, List<City>> temp = new HashMap<String, List<City>>();
		Map<String, Object> ms = new HashMap<String, Object>();
		List<City> allcitys = new ArrayList<City>();
		List<List<City>> cityList = new ArrayList<List<City>>();
		List<String> citytype = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(json);
			if (object != null) {
				Iterator it = object.keys();
				while (it.hasNext()) {
					String key = it.next().toString();
					// optString returns the array's JSON text, which Gson then parses again as a
					// City list.
					String data = object.optString(key, "");
					Type listType = new TypeToken<List<City>>() {
					}.getType();
					Gson gson = new MyGsonBuilder().createGson();
					List<City> cityinfo = gson.fromJson(data, listType);
					citytype.add(key);
					temp.put(key, cityinfo);
				}
				// 对citytype进行排序
				Collections.sort(citytype);
				for (String s : citytype) {
					cityList.add(temp.get(s));
					// A key whose value parses to null makes addAll throw, which empties the whole
					// result.
					allcitys.addAll(temp.get(s));
				}
				ms.put("cityList", cityList);
				ms.put("citytype", citytype);
				ms.put("allcitys", allcitys);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ms;

	}
}
