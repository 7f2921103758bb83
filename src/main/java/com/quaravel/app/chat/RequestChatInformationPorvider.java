/*
 * Builds parameter maps for the server's mod/act API and posts each one through a new
 * HttpRequestProvider. It reports the response to the shared HttpActionHandle under the caller's
 * httpFlag. Every request goes to Apis.HOST with the same first argument, so the "mod" and "act"
 * entries are what select the endpoint. The two member-list requests and the free-apply request
 * hand the raw response string to the handle. The nearby, city-id and group-member requests parse
 * it with Gson into NearbyBean or CityIdBean first, so a handle must expect the type that matches
 * each flag.
 */
package com.quaravel.app.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.CityIdBean;
import com.quaravel.app.models.NearbyBean;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class RequestChatInformationPorvider {
	/**
	 * Passed to every HttpRequestProvider this class creates.
	 */
	private Context context = null;
	/**
	 * Receives every parsed or raw result, keyed by the httpFlag of the request that produced it.
	 */
	private HttpActionHandle actionHandle;

	public RequestChatInformationPorvider(Context context, HttpActionHandle actionHandle) {
		this.context = context;
		this.actionHandle = actionHandle;
	}
	/**
	 * 获取群成员列表的数据
	 * 
	 * @param httpFlag
	 * @param group_id
	 */
	public void requestActivityGroupList(final String httpFlag, final String group_id) {
		// A new map on each call, so no parameters carry over from an earlier request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", "User");
		map.put("act", "group_members");
		// 固定的用户UID
		map.put("uid", "203");
		map.put("groupid", group_id);
		MLog.e("yyg", "------开始查询群成员列表------>");
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		// onParse receives the response body; passing httpFlag back lets one handle serving
		// several requests tell which one answered.
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) {
				MLog.e("yyg", " 群成员列表【onParse】： " + result);
				actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}
	/**
	 * 获取群成员列表的数据(Group)
	 * 
	 * @param httpFlag
	 * @param group_id
	 */
	public void requestGroupList(final String httpFlag, final String group_id) {
		Map<String, String> map = new HashMap<String, String>();
		// Differs from requestActivityGroupList only in using mod "Group", act "member_list" and
		// sending no uid entry.
		map.put("mod", "Group");
		map.put("act", "member_list");
		map.put("groupid", group_id);
		MLog.e("yyg", "------开始查询群成员列表------>");
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String result) {
				MLog.e("yyg", " 群成员列表【onParse】： " + result);
				actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}

	/**
	 * 获取附近的人列表
	 * 
	 * @param map
	 * @param httpFlag
	 */
	public void requestNearby(Map<String, String> map, final String httpFlag) {
		// Writes into the caller's map, so any "mod" or "act" already there is overwritten and the
		// map still holds these entries after the call.
		map.put("mod", "User");
		map.put("act", "location_pact");

		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {
				// The raw body is saved before parsing under the flag plus "_porvider"; for
				// example, flag "nearby" gives the name "nearby_porvider".
				FileHelper.saveStringToFile(Constants.SDFilePath, httpFlag+"_porvider", result);
				Gson gson = new MyGsonBuilder().createGson();
				// The handle receives the parsed NearbyBean, not the string.
				NearbyBean nearbean = gson.fromJson(result, NearbyBean.class);
				actionHandle.handleActionSuccess(httpFlag, nearbean);
			}
		});
	}

	/**
	 * 请求免费报名
	 * 
	 * @param map
	 * @param httpFlag
	 */
	public void requestFreeApply(Map<String, String> map, final String httpFlag) {
		// Like requestNearby, this overwrites "mod" and "act" in the caller's map.
		map.put("mod", "Activity");
		map.put("act", "enter");

		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}

	/**
	 * 获取城市ID
	 * 
	 * @param map
	 * @param httpFlag
	 */
	public void requestCityid(Map<String, String> map, final String httpFlag) {
		map.put("mod", "Activity");
		map.put("act", "get_cityid");

		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {
				Gson gson = new MyGsonBuilder().createGson();
				// The handle receives a CityIdBean instead of the raw response.
				CityIdBean citybean = gson.fromJson(result, CityIdBean.class);
				actionHandle.handleActionSuccess(httpFlag, citybean);
			}
		});
	}

	/**
	 * 获取分组成员信息
	 * 
	 * @param map
	 * @param httpFlag
	 * @param groupId
	 */
	public void requestGroupMumbers(Map<String, String> map, final String httpFlag, final String groupId) {
		// groupId is not sent to the server; only the caller's map and these two entries are sent,
		// and groupId serves only to name the cache file.
		map.put("mod", "Group");
		map.put("act", "group_members");
		HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {
				MLog.i("GroupMumbers", result);
				// The file name is the flag followed directly by the group id; for example,
				// "members" and "12" give "members12", so each group gets its own file.
				FileHelper.saveStringToFile(Constants.SDFilePath, httpFlag+groupId, result);
				Gson gson = new MyGsonBuilder().createGson();
				// Group members are parsed into the same NearbyBean type as the nearby list.
				NearbyBean nearbean = gson.fromJson(result, NearbyBean.class);
				actionHandle.handleActionSuccess(httpFlag, nearbean);
			}
		});
	}
}
