/*
 * Builds form parameters for activity search, special-column paging and hot-search requests, and
 * sends each through HttpRequestProvider with this object as the HttpActionHandle. Each DataParse
 * callback reads the response's "data" field with Gson. The callback then calls
 * handleActionSuccess with the same httpFlag the caller passed, and that flag alone picks which
 * AfterGetData method receives the result. handleActionFinish and handleActionError also report
 * through AfterGetData without a null check, so setAfterGetData must be called before any request
 * can complete. The flag strings compared in the three dispatch methods are the contract between
 * callers and this class.
 */
package com.quaravel.app.data.search;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.search.SearchName;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRequest implements HttpActionHandle{
	
	/**
	 * Listener supplied by the screen; every callback dereferences it directly, so it must be set
	 * before a request is started.
	 */
	private AfterGetData afterGetData;
	
	public void setAfterGetData(AfterGetData afterGetData){
		this.afterGetData = afterGetData;
	}
	
	private int deviceWidth;
	private Context mContext;
	public SearchRequest(Context context,int deviceWidth) {
		mContext = context;
		this.deviceWidth = deviceWidth;
	}
	
	@Override
	public void handleActionError(String lastAction, Object result) {
		// Any error is reported as requestFail whatever the flag, so callers cannot tell which
		// request failed from this callback alone.
		afterGetData.requestFail();
	}

	@Override
	public void handleActionStart(String action, Object result) {
		
	}

	@Override
	public void handleActionFinish(String action, Object result) {
		// Only "search_activity" and "query_special" finish with finishLoad; every other flag,
		// including "getSearchTypeList" and "getSpecialActivities", is reported as requestFail
		// when its request finishes.
		if("search_activity".equals(action)){
			afterGetData.finishLoad();
		}else if("query_special".equals(action)){
			afterGetData.finishLoad();
		}else{
			afterGetData.requestFail();
		}
	}

	@Override
	public void handleActionSuccess(String action, Object result) {
		// The cast in each branch must match what the parser passed for that flag; a flag not
		// listed here is silently dropped.
		if("search_activity".equals(action)){
			ListResult listResult = (ListResult) result;
			afterGetData.fillListView(listResult);
		}else  if("getSearchTypeList".equals(action)){
			// The unchecked cast holds because getSearchTypeList's parser passes the List produced
			// by Gson.
			List<SearchName> searchBean = (ArrayList<SearchName>)result;
			afterGetData.fillCheckbox(searchBean);
		}else if("query_special".equals(action)){
			ListResult listResult = (ListResult) result;
			afterGetData.fillListView(listResult);
		}else if("getSpecialActivities".equals(action)){
			ListResult listResult = (ListResult) result;
			afterGetData.fillGridView(listResult);
		}
	}
	
	private void saveCache(List<ActivityListItem> list) {
		
	}

	/**
	 * httpFlag is both the request tag and the dispatch key, while act chooses the server action;
	 * district, type, time and sort filters are always sent as "0".
	 */
	public void getListBySearchText(final String content, String  city_id, 
			final int currentPage, final String httpFlag, final String act) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", act);
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("content", content);
		params.put("city_id", city_id);
		params.put("district_id", "0");
		params.put("type_id", "0");
		params.put("time_id", "0");
		params.put("sort_id", "0");
		// Coordinates come from preferences and default to an empty string when none has been
		// stored.
		params.put("longitude",
				PreferenceHelper.getString("longitu", ""));
		params.put("latitude",
				PreferenceHelper.getString("latitu", ""));
		// The page number is sent as a decimal string; for example, 3 becomes "3".
		params.put("page", currentPage+"");
		
		HttpRequestProvider client = new HttpRequestProvider(mContext,this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@SuppressWarnings("unchecked")
					@Override
					public void onParse(String response) throws Exception {

						// ListResult.parse reads the response envelope, and the "data" array is
						// deserialized separately and attached with setData.
						ListResult listResult = new ListResult();
						listResult.parse(response);
				        String data = JsonUtils.getSuccessData(response, "data");
		               
						// 获得数据
						Type objmType = new TypeToken<List<ActivityListItem>>() {
						}.getType();
						Gson gson = new MyGsonBuilder().createGson();
						List<ActivityListItem> activitylist = gson.fromJson(
								data, objmType);

						// 给LinstView添值
						listResult.setData(activitylist);

						// With httpFlag "search_activity" or "query_special" the list goes to
						// fillListView; with "getSpecialActivities" it goes to fillGridView.
						handleActionSuccess(httpFlag, listResult);
					}

					
				});
	}
	
	public void getSpecialColumn(final int page, int count,
			 final String httpFlag,
			final String act,final String specialId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", act);
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("page", page+"");
		params.put("count", count+"");
		params.put("specialId", specialId);
	
		HttpRequestProvider client = new HttpRequestProvider(mContext,this,
				httpFlag);

		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@SuppressWarnings("unchecked")
					@Override
					public void onParse(String response) throws Exception {

						ListResult listResult = new ListResult();
						listResult.parse(response);
						String data = JsonUtils.getSuccessData(response, "data");
		                // Only page 1's raw data string is written, under a name that includes
		                // specialId; for example, specialId "7" gives "getSpecialColumn7", so
		                // later pages never overwrite the stored first page.
		                if(page ==1 ){
		                	FileHelper.saveStringToFile(Constants.SDFilePath, "getSpecialColumn"+specialId, data);
		                }
		               
						// 获得数据
						Type objmType = new TypeToken<List<ActivityListItem>>() {
						}.getType();
						Gson gson = new MyGsonBuilder().createGson();
						List<ActivityListItem> activitylist = gson.fromJson(
								data, objmType);

						// 给LinstView添值
						listResult.setData(activitylist);

						handleActionSuccess(httpFlag, listResult);
					}

					
				});
	}
	
	/**
	 * Sends only mod and act ("hotSearch"), with no uid or page, and passes the bare List to
	 * dispatch; it reaches fillCheckbox only when httpFlag is "getSearchTypeList".
	 */
	public void getSearchTypeList(String httpFlag) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", "hotSearch");

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);

		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String response) throws Exception {

						String data = JsonUtils.getSuccessData(response, "data");
						Type objmType = new TypeToken<List<SearchName>>() {
						}.getType();
						Gson gson = new MyGsonBuilder().createGson();

						List<SearchName> searchList = gson.fromJson(data,
								objmType);
						handleActionSuccess(httpFlag, searchList);
					}

				});
	}
	
	/**
	 * Implemented by the caller to receive parsed results and load or failure signals on the
	 * flag-based paths above.
	 */
	public interface AfterGetData{
		void requestFail();
		void finishLoad();
		void fillListView(ListResult listResult);
		void fillCheckbox(List<SearchName> searchNames);
		void fillGridView(ListResult listResult);
	}
}
