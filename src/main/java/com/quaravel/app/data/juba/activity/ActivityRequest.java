/*
 * Issues activity requests (list pages, header and column data, sort conditions, collect and
 * uncollect, city lookup, a face image) and routes each result to a fillListView callback. Each
 * request method builds a mod/act parameter map and passes this object, together with httpFlag, to
 * HttpRequestProvider as its HttpActionHandle. Most parse callbacks then call handleActionSuccess
 * with that same flag, so the flag string picks the branch that handles the result. Some branches
 * and parse callbacks also replace cached rows in DAOs. mCityId is shared state: list and
 * view-pager requests set it, and the header branch stamps it onto cached rows.
 */
package com.quaravel.app.data.juba.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.data.sql.dao.activitydao.ActivityListItemDao;
import com.quaravel.app.data.sql.dao.activitydao.ActivitySortsItemDao;
import com.quaravel.app.data.sql.dao.activitydao.NewSpecialColumnDao;
import com.quaravel.app.data.sql.dao.activitydao.SessionAndHotDao;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ActivityHeaderDatas.NewSpecialColumn;
import com.quaravel.app.models.juba.activity.ActivityHeaderDatas.SessionAndHot;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.juba.activity.ActivitySpecialColumn.Column;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe: 活动
 */
public class ActivityRequest implements HttpActionHandle {

	private int deviceWidth;
	private Context mContext = null;

	private fillListView mFilllistView;
	/**
	 * City id from the most recent getListViewDatas, getListViewDatasByTypeId or getViewPagerDatas
	 * call; the "getNewHeadViewDatas" branch copies it onto each cached header row.
	 */
	private String mCityId;

	public void setFilllistView(fillListView mFilllistView) {
		this.mFilllistView = mFilllistView;
	}

	public ActivityRequest(Context context) {
		this.mContext = context;
	}

	public ActivityRequest(Context context, int deviceWidth) {
		this.mContext = context;

		this.deviceWidth = deviceWidth;
	}

	@Override
	public void handleActionStart(String action, Object param) {

	}

	/**
	 * Runs the flag-specific completion hook, then dismisses loading for every flag, using
	 * mFilllistView directly, so setFilllistView must be called before any request completes.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleActionFinish(String action, Object param) {
		if (action.equals("getRecommentActivity")) {
			// Refresh or load-more results from the "getRecommentActivity" flag end here.
			mFilllistView.afterRefreshOrLoadmore();
		}
		if (action.equals("getListViewDatasByTypeId")) {
			mFilllistView.finishLoad();
		}

		mFilllistView.dismissLoading();
	}

	@Override
	public void handleActionError(String action, Object result) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String action, Object result) {
		// The first chain is if/else-if on the flag, but the header-collect check and the
		// by-type-id check below are separate ifs tested for every flag.
		if (action.equals("getRecommentActivity")) {

			List<ActivityListItem> datas = (List<ActivityListItem>) result;

			if (mFilllistView != null) {

				mFilllistView.fillListViewBody(datas);
			}
		} else if (action.equals("getSpecialColumn")) {
			List<Column> list = (List<Column>) result;
			// The pager is filled only with a non-empty list; an empty or null list leaves the
			// view as it was.
			if (list != null && list.size() > 0 && mFilllistView != null) {
				mFilllistView.fillViewPager(list);
			}
		} else if (action.equals("getActivitySortDatas")) {
			// Sort conditions: every type is marked sort type 1, and the DAO rows passed that same
			// 1 to clearAll are replaced with them.
			ActivityCondition activityCondition = (ActivityCondition) result;
			List<ConditionType> datas = activityCondition.getTypes();
			// A null types list is treated as empty, which still clears the cached group but skips
			// fillSort.
			if (datas == null) {
				datas = new ArrayList<ConditionType>();
			}
			for (int i = 0; i < datas.size(); i++) {
				datas.get(i).setSort_type(1);
			}

			ActivitySortsItemDao sortsDao = new ActivitySortsItemDao(mContext);
			sortsDao.clearAll(1);

			for (ConditionType cType : datas) {
				sortsDao.add(cType);
			}

			if (datas != null && datas.size() > 0) {
				mFilllistView.fillSort(datas);
			}
		} else if (action.equals("deleteCollect")) {
			mFilllistView.deleteCollect();
		} else if (action.equals("activityCollect")) {
			mFilllistView.collect();
		} else if (action.equals("getNewHeadViewDatas")) {
			// The result here is a raw JSON string, such as the "data" string that
			// getViewPagerDatas passes on; "list" and "specials" are parsed in separate try
			// blocks.
			String response = (String) result;
			ArrayList<NewSpecialColumn> newSpecialColumnList = null;
			ArrayList<SessionAndHot> listSessionAndHot = null;
			Gson gson = new MyGsonBuilder().createGson();
			// A failure in this block leaves newSpecialColumnList null or only partly cached, but
			// the "specials" block below still runs.
			try {
				String data = JsonUtils.getSuccessData(response, "list");
				Type type = new TypeToken<List<NewSpecialColumn>>() {
				}.getType();
				newSpecialColumnList = gson.fromJson(data, type);

				NewSpecialColumnDao dao = new NewSpecialColumnDao(mContext);
				dao.clearAll();
				// Each column is tagged with mCityId before it is stored, so cached rows carry the
				// city of the last list or view-pager request.
				for (int i = 0; i < newSpecialColumnList.size(); i++) {
					newSpecialColumnList.get(i).setCityId(mCityId);
					dao.add(newSpecialColumnList.get(i));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String data = JsonUtils.getSuccessData(response, "specials");
				Type type = new TypeToken<List<SessionAndHot>>() {
				}.getType();
				listSessionAndHot = gson.fromJson(data, type);

				SessionAndHotDao dao = new SessionAndHotDao(mContext);
				dao.clearAll();
				for (int i = 0; i < listSessionAndHot.size(); i++) {
					listSessionAndHot.get(i).setCityId(mCityId);
					dao.add(listSessionAndHot.get(i));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Either list may be null here if its section could not be parsed.
			mFilllistView.fillNewHeaderView(newSpecialColumnList,
					listSessionAndHot);
		} else if (action.equals("getchannelFaceImg")) {
			mFilllistView.fillImageView(String.valueOf(result));
		}
		// Collecting from the header only refreshes the header view; the result value is not read.
		if (action.equals("activityCollectinheader")
				|| action.equals("deleteCollectinheader")) {
			mFilllistView.refreshHeaderView();
		}

		if (action.equals("getListViewDatasByTypeId")) {

			List<ActivityListItem> datas = (List<ActivityListItem>) result;

			if (mFilllistView != null) {
				mFilllistView.mFilllistViewBytypeId(datas);
			}
		}
	}

	/**
	 * 四个头部和下面列表
	 * 
	 * @param district_id
	 * @param street_id
	 * @param type_id
	 * @param time_id
	 * @param sort_id
	 * @param page
	 * @param httpFlag
	 */
	public void getListViewDatas(String city_id, String district_id,
			String street_id, String type_id, String time_id, String sort_id,
			final int page, int count, String is_recommend, String is_free,
			final String httpFlag, String channelId) {
		// Stored so later header results can be tagged with this city.
		mCityId = city_id;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", "nicechooice");
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("city_id", city_id);
		params.put("district_id", district_id);
		params.put("street_id", street_id);
		params.put("type_id", type_id);
		params.put("time_id", time_id);
		params.put("sort_id", sort_id);
		// Coordinates come from preferences under "longitu" and "latitu" and are sent as empty
		// strings when never saved.
		params.put("longitude", PreferenceHelper.getString("longitu", ""));
		params.put("latitude", PreferenceHelper.getString("latitu", ""));
		// Page and count go out as decimal strings, for example page 2 becomes "2".
		params.put("page", page + "");
		params.put("count", count + "");
		params.put("is_recommend", is_recommend);
		params.put("is_free", is_free);
		params.put("channelid", channelId);

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {

						ListResult<ActivityListItem> list = new ListResult<ActivityListItem>();
						list.parse(result);
						String data = JsonUtils.getSuccessData(result, "data");

						Type type = new TypeToken<List<ActivityListItem>>() {
						}.getType();

						Gson gson = new MyGsonBuilder().createGson();
						List<ActivityListItem> lists = gson.fromJson(data,
								type);

						ActivityListItemDao dao = new ActivityListItemDao(
								mContext);

						// Only page 1 replaces the cache, so it holds the first page; later pages
						// reach the callback but are not stored.
						if (page == 1) {
							dao.clearAll();
							for (ActivityListItem item : lists) {
								dao.add(item);
							}
						}

						// The flag picks the branch, for example "getRecommentActivity" sends the
						// items to fillListViewBody.
						handleActionSuccess(httpFlag, lists);

					}
				});
	}

	/**
	 * 分类列表
	 * 
	 * @param district_id
	 * @param street_id
	 * @param type_id
	 * @param time_id
	 * @param sort_id
	 * @param page
	 * @param httpFlag
	 */
	public void getListViewDatasByTypeId(String city_id, String district_id,
			String street_id, String type_id, String time_id, String sort_id,
			final int page, int count, String is_recommend, String is_free,
			final String httpFlag, String channelId) {

		// Shares the parameter set of getListViewDatas, but with act "allactivity" and no DAO
		// caching in its parse callback.
		mCityId = city_id;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", "allactivity");
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("city_id", city_id);
		params.put("district_id", district_id);
		params.put("street_id", street_id);
		params.put("type_id", type_id);
		params.put("time_id", time_id);
		params.put("sort_id", sort_id);
		params.put("longitude", PreferenceHelper.getString("longitu", ""));
		params.put("latitude", PreferenceHelper.getString("latitu", ""));
		params.put("page", page + "");
		params.put("count", count + "");
		params.put("is_recommend", is_recommend);
		params.put("is_free", is_free);
		params.put("channelid", channelId);

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {

						ListResult<ActivityListItem> list = new ListResult<ActivityListItem>();
						list.parse(result);
						String data = JsonUtils.getSuccessData(result, "data");
						Type type = new TypeToken<List<ActivityListItem>>() {
						}.getType();

						Gson gson = new MyGsonBuilder().createGson();
						List<ActivityListItem> lists = gson.fromJson(data,
								type);

						// With flag "getListViewDatasByTypeId" the items go to
						// mFilllistViewBytypeId, and handleActionFinish then calls finishLoad.
						handleActionSuccess(httpFlag, lists);

					}
				});
	}

	/**
	 * describe:获取viewPager数据
	 */

	public void getViewPagerDatas(final String httpFlag, String channelId,
			String city_id) {

		// Stored so the header branch can tag its cached rows with this city.
		mCityId = city_id;

		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", "special_column");
		params.put("channelid", channelId);
		params.put("city_id", city_id);
		params.put("uid", UserInfo.getInstance().getUid());

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {

					@Override
					public void onParse(String result) throws Exception {

						ListResult<Column> list = new ListResult<Column>();
						// The "data" JSON is forwarded unparsed; the "getNewHeadViewDatas" branch
						// reads "list" and "specials" from this string.
						String data = JsonUtils.getSuccessData(result, "data");
						handleActionSuccess(httpFlag, data);

					}
				});

	}

	/**
	 * 获取排序信息
	 * 
	 */
	public void getActivitySortDatas(String city_id, final String httpFlag) {
		// The sort data's DAO caching happens in the "getActivitySortDatas" branch, not in this
		// parse callback.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", "cityinfro");
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("city_id", city_id);

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {

						String data = JsonUtils.getSuccessData(result, "data");
						Gson gson = new MyGsonBuilder().createGson();
						ActivityCondition condition = gson.fromJson(data,
								ActivityCondition.class);
						// condition is handed over as parsed; its types list may be null, which
						// the success branch turns into an empty list.
						handleActionSuccess(httpFlag, condition);
					}
				});
	}

	/**
	 * describe: 取消收藏
	 */
	public void requestActivityDeleteCollect(String activity_id,
			final String httpFlag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", "deletecollect");
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("activity_id", activity_id);

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) {
						// The response body is ignored; handleActionSuccess gets null, and the
						// delete branches do not read the result.
						handleActionSuccess(httpFlag, null);
					}
				});
	}

	/**
	 * describe:活动收藏
	 * 
	 */
	public void requestActivityCollect(String activity_id, final String httpFlag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", "collect");
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("activity_id", activity_id);

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) {
						// As with uncollecting, the body is ignored and only the flag decides
						// whether collect or refreshHeaderView runs.
						handleActionSuccess(httpFlag, null);
					}
				});
	}

	// 定位接口的调用
	public void getCityId(String city_name, final String httpFlag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "Activity");
		params.put("act", "get_cityid");
		params.put("city_name", city_name);

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {
						ListResult<ActivityListItem> list = new ListResult<ActivityListItem>();
						list.parse(result);
						// The id is nested as data.city_id and is saved under the "city_id"
						// preference; no success callback runs for this request.
						String data = JsonUtils.getSuccessData(result, "data");
						String city_id = JsonUtils.getSuccessData(data,
								"city_id");
						PreferenceHelper.putString("city_id", city_id);
					}
				});
	}

	public void getchannelFaceImg(int mDeviceHeight, int mDeviceWidth,
			final String httpFlag, String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "User");
		params.put("act", "channel_face_img");
		params.put("uid", UserInfo.getInstance().getUid());
		// Height comes before width, for example 1920 and 1080 give "1920x1080".
		params.put("resolution", mDeviceHeight
				+ "x" + mDeviceWidth);
		params.put("token", token);

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {
						ListResult<ActivityListItem> list = new ListResult<ActivityListItem>();
						list.parse(result);
						String data = JsonUtils.getSuccessData(result, "data");
						String img_url = JsonUtils.getSuccessData(data,
								"img_url");
						// The "getchannelFaceImg" branch passes this through String.valueOf, so a
						// null URL reaches fillImageView as the text "null".
						handleActionSuccess(httpFlag, img_url);
					}
				});

	}

	/**
	 * describe:请求回调
	 */
	public interface fillListView {

		/**
		 * Receives types already cached as sort type 1, and is called only when at least one
		 * exists.
		 */
		public void fillSort(List<ConditionType> data);

		public void fillListViewBody(List<ActivityListItem> data);

		/**
		 * Called at the end of a "getRecommentActivity" request, before dismissLoading.
		 */
		public void afterRefreshOrLoadmore();

		public void fillViewPager(List<Column> list);

		public void dismissLoading();

		/**
		 * Used for the plain "deleteCollect" flag; the "deleteCollectinheader" flag calls
		 * refreshHeaderView instead.
		 */
		public void deleteCollect();

		public void collect();

		/**
		 * Either argument may be null when its section of the response failed to parse or cache.
		 */
		public void fillNewHeaderView(
				ArrayList<NewSpecialColumn> newSpecialColumnList,
				ArrayList<SessionAndHot> listSessionAndHot);

		/**
		 * Called at the end of a "getListViewDatasByTypeId" request, before dismissLoading.
		 */
		public void finishLoad();

		public void refreshHeaderView();

		public void fillImageView(String imgUrl);

		public void mFilllistViewBytypeId(List<ActivityListItem> datas);

	}
}
