/*
 * Fetches three kinds of data for the Point module: a paged item list, special columns for a view
 * pager, and sort conditions for a city. Each request posts mod "Point" with its own act through
 * HttpRequestProvider. Its DataParse callback calls handleActionSuccess with the caller's httpFlag
 * as the action. handleActionSuccess only matches the strings "getNewPointList",
 * "getPointSpecialColumn" and "getPointSortDatas", so callers must pass those flags for results to
 * arrive. Results are written to local DAOs and then handed to the fillListView listener, and
 * ListViewPage carries the requested page from the list callback into handleActionSuccess.
 */
package com.quaravel.app.data.juba.point;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.data.sql.dao.activitydao.ActivitySortsItemDao;
import com.quaravel.app.data.sql.dao.activitydao.ActivityViewPagerDao;
import com.quaravel.app.data.sql.dao.pointdao.PointListItemDao;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.PointListItem;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 聚吧请求
 */
public class PointRequest implements HttpActionHandle {
    private Context mContext;
    /**
     * Page number of the latest successful list response. The list callback sets it just before
     * calling handleActionSuccess, which reads it to decide whether the cached list is replaced.
     */
    protected int ListViewPage;

    /**
     * Receives every parsed result. It must be set before any list response finishes, because the
     * list branch and handleActionFinish call it directly.
     */
    private fillListView filllistView;

    public void setFilllistView(fillListView filllistView) {
        this.filllistView = filllistView;
    }

    public PointRequest(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void handleActionStart(String action, Object param) {
    }

    @Override
    public void handleActionFinish(String action, Object param) {
        // Only the list action tells the view that loading has ended; the other two actions send
        // nothing here.
        if (action.equals("getNewPointList")) {
            filllistView.afterRefreshOrLoadmore();
        }
    }

    @Override
    public void handleActionError(String action, Object param) {

    }

    @Override
    public void handleActionSuccess(String action, Object param) {
        if (action.equals("getNewPointList")) {
            try {
                // Both start empty, so a null response still reaches fillListViewBody with an
                // empty list and an empty page count.
                List<PointListItem> mlist = new ArrayList<PointListItem>();
                String allPages = "";
                String jsonString = (String) param;
                if (jsonString != null) {
                    ListResult result = new ListResult();
                    result.parse(jsonString);

                    String data = JsonUtils.getSuccessData(jsonString, "data");
                    // page_num is passed to the view as a raw string, without being converted to a
                    // number.
                    allPages = JsonUtils.getSuccessData(jsonString, "page_num");
                    Type dataType = new TypeToken<List<PointListItem>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    mlist = gson.fromJson(data, dataType);
                    // Only page 1 replaces the cache by clearing it and adding each item, so the
                    // stored rows always hold the newest first page. For example, loading page 2
                    // leaves the cached page-1 rows unchanged and only shows page 2 in the view.
                    if (ListViewPage == 1) {
                        PointListItemDao pointListItemDao = new PointListItemDao(mContext);
                        pointListItemDao.clearAll();
                        for (PointListItem bean : mlist) {
                            pointListItemDao.add(bean);
                        }
                    }
                }
                filllistView.fillListViewBody(mlist, allPages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("getPointSpecialColumn")) {// 特色专栏
            // Here param is the column list already parsed in getViewPagerDatas, not JSON.
            List<ActivitySpecialColumn.Column> mViewpagerList = (List<ActivitySpecialColumn.Column>) param;
            // A null or empty list, or a missing listener, leaves both the cache and the view
            // unchanged.
            if (mViewpagerList != null && mViewpagerList.size() > 0 && filllistView != null) {

                for (int i = 0; i < mViewpagerList.size(); i++) {
                    // Every column is tagged with 2, the same value passed to clearAll below, so
                    // the tag stored on rows matches the one that is cleared.
                    mViewpagerList.get(i).setViewpager_type(2);
                }
                // 保存数据库
                ActivityViewPagerDao activityViewPagerDao = new ActivityViewPagerDao(mContext);
                activityViewPagerDao.clearAll(2);
                for (ActivitySpecialColumn.Column bean : mViewpagerList) {
                    activityViewPagerDao.add(bean);
                }
                filllistView.fillViewPager(mViewpagerList);
            }
        } else if (action.equals("getPointSortDatas")) {// 获得排序条件数据

            // param is the ActivityCondition parsed in getPointSortDatas. When it or its type list
            // is null, the method returns before touching the cache.
            ActivityCondition data = (ActivityCondition) param;
            List<ConditionType> data1 = data == null ? null : data.getTypes();
            if (data1 == null) {
                return;
            }

            for (int i = 0; i < data1.size(); i++) {
                // Tags each condition with 2, matching the clearAll(2) call that follows.
                data1.get(i).setSort_type(2);
            }

            // 保存数据库
            ActivitySortsItemDao activitySortsItemDao = new ActivitySortsItemDao(mContext);
            activitySortsItemDao.clearAll(2);
            for (ConditionType bean : data1) {
                activitySortsItemDao.add(bean);
            }

            // An empty list still clears the cache but does not call fillSort.
            if (data1 != null && data1.size() > 0) {
                filllistView.fillSort(data1);

            }

        }

    }

    /**
     * 获得聚吧列表数据
     */
    public void getListViewDatas(String cityId, String district_id, String company_type, String type_id,
                                 String order_by, final int page, int count, final String httpFlag) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("mod", "Point");
        param.put("act", "pointlist");
        param.put("page", page + "");
        param.put("city_id", cityId);
        param.put("district_id", district_id);
        // company_type is sent as type_id, and type_id is sent as son_type_id.
        param.put("type_id", company_type);
        param.put("son_type_id", type_id);
        param.put("sort_id", order_by);
        param.put("count", count + "");
        // Coordinates come from preferences under the keys "longitu" and "latitu", and an empty
        // string is sent when they are missing.
        param.put("longitude", PreferenceHelper.getString("longitu", ""));
        param.put("latitude", PreferenceHelper.getString("latitu", ""));

        HttpRequestProvider httpReq = new HttpRequestProvider(mContext, this, httpFlag);
        httpReq.request(1, param, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String jsonString) throws Exception {
                // Only responses whose code field equals "0" are handled; any other code produces
                // no success call.
                if ("0".equals(JsonUtils.getFiledData(jsonString, "code"))) {
                    // Must be set before handleActionSuccess, since that method reads it to decide
                    // whether to rewrite the page-1 cache.
                    ListViewPage = page;
                    // Passes the raw JSON string, which the list branch parses itself.
                    handleActionSuccess(httpFlag, jsonString);
                }
            }
        });
    }

    /**
     * 获得聚吧ViewPager数据
     */
    public void getViewPagerDatas(final String httpFlag) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("mod", "Point");
        param.put("act", "special_column");
        HttpRequestProvider httpReq = new HttpRequestProvider(mContext, this, httpFlag);
        httpReq.request(1, param, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String jsonString) throws Exception {
                // Parsing is done here, so handleActionSuccess receives a list of columns instead
                // of JSON.
                String code = JsonUtils.getSuccessData(jsonString, "code");
                if (code.equals("0")) {
                    ListResult result = new ListResult();
                    result.parse(jsonString);
                    String data = JsonUtils.getSuccessData(jsonString, "data");
                    Gson gson = new MyGsonBuilder().createGson();
                    ActivitySpecialColumn speColumn = null;
                    speColumn = gson.fromJson(data, ActivitySpecialColumn.class);
                    List<ActivitySpecialColumn.Column> mList = null;
                    mList = speColumn.getList();
                    handleActionSuccess(httpFlag, mList);
                }
            }
        });

    }


    /**
     * 获得排序条件数据
     */
    public void getPointSortDatas(String mCityId, final String httpFlag) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("mod", "Point");
        param.put("act", "cityinfro");
        // Sends the current user's uid together with the city.
        param.put("uid", UserInfo.getInstance().getUid());
        param.put("city_id", mCityId);
        HttpRequestProvider httpReq = new HttpRequestProvider(mContext, this, httpFlag);
        httpReq.request(1, param, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String jsonString) throws Exception {
                // This callback does not check the code field. The data field is parsed as
                // ActivityCondition, and a null result is dropped in handleActionSuccess.
                String data = JsonUtils.getSuccessData(jsonString, "data");
                Gson gson = new MyGsonBuilder().createGson();
                ActivityCondition bean = gson.fromJson(data, ActivityCondition.class);
                handleActionSuccess(httpFlag, bean);
            }
        });
    }

    // 填充数据
    public interface fillListView {

        /**
         * Receives the items of one page together with the raw page_num string.
         */
        public void fillListViewBody(List<PointListItem> mlist, String allPages);

        public void fillViewPager(List<ActivitySpecialColumn.Column> mViewpagerList);

        public void fillSort(List<ConditionType> data1);

        /**
         * Called from handleActionFinish for the list action only.
         */
        public void afterRefreshOrLoadmore();

    }
}
