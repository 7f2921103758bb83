/*
 * Reads single top-level fields from a JSON response string. Each method parses the string again,
 * and malformed JSON makes it throw.
 */
package com.quaravel.app.utils;

import org.json.JSONObject;

public  class JsonUtils {
	
	public static boolean isSuccess(String content) throws Exception{
		JSONObject json = new JSONObject(content);
		// A missing or non-numeric code defaults to 1, so such a response counts as failed.
		int code = json.optInt("code", 1);
		return code == 0;
	}
	
	public static String getSuccessData(String content,String feild) throws Exception{
		JSONObject json = new JSONObject(content);
		return json.optString(feild,"");
	}
	
	public static Integer getSuccessCode(String content,String feild) throws Exception{
		JSONObject json = new JSONObject(content);
		return json.optInt(feild,0);
	}
	
	public static String getResponseMessage(String content) throws Exception{
		JSONObject json = new JSONObject(content);
		return json.optString("desc", "");
	}
	
	public static String getFiledData(String content,String feild) throws Exception{
		JSONObject json = new JSONObject(content);
		return json.optString(feild, "");
	}
	
}
