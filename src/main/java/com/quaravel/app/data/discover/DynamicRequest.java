/*
 * Loads the main feed list and a chosen user's feeds, deletes feeds and sends likes, passing the
 * results to a DynamicFillView. Every request hands this object and a caller-chosen flag to
 * HttpRequestProvider. Each parse callback checks the response code and then calls
 * handleActionSuccess with that flag, and the flag chooses the view method. The first page of the
 * main list also replaces the locally cached list through DynamicListItemDao. setFillDynamicView
 * must be called before any request finishes, because both the finish and success handlers use the
 * view with no null check.
 */
package com.quaravel.app.data.discover;

import android.content.Context;

import com.google.gson.Gson;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.data.sql.dao.dynamicdao.DynamicListItemDao;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.discover.dynamic.DynamicDatas;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicRequest implements HttpActionHandle {
    private DynamicFillView mFillView;

    public void setFillDynamicView(DynamicFillView fillView) {
        this.mFillView = fillView;
    }

    private Context mContext;

    public DynamicRequest(Context context) {
        this.mContext = context;
    }

    @Override
    public void handleActionStart(String actionName, Object object) {

    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        // Every finish notification reaches the view whatever the action name is, so the view can
        // end its refresh or load-more state.
        mFillView.afterRefreshOrLoadmore();
    }

    @Override
    public void handleActionError(String actionName, Object object) {

    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        // "dynamiclist" and "otherDynamics" fill the list and skip a null payload, and "praise"
        // marks a like; flags not listed in this chain are ignored.
        if (actionName.equals("dynamiclist")) {
            if (object != null) {
                DynamicDatas dynamicDatas = (DynamicDatas) object;
                List<DynamicInfo> tempList = dynamicDatas.getDynamic_list();
                mFillView.fillListViewData(tempList);
            }
        } else if (actionName.equals("otherDynamics")) {
            if (object != null) {
                DynamicDatas dynamicDatas = (DynamicDatas) object;
                List<DynamicInfo> tempList = dynamicDatas.getDynamic_list();
                mFillView.fillListViewData(tempList);
            }
        } else if (actionName.equals("praise")) {
            mFillView.setpraise();
        } else if (actionName.equals("dynamiclist_delete")) {
            // The two delete-refresh flags expect a DynamicDatas payload, as produced by
            // requestDynamicListData and requestOtherFeeds under those flags. The list is passed
            // on only when it is non-empty, so an empty page leaves the view as it is.
            DynamicDatas tempDatas = (DynamicDatas) object;
            List<DynamicInfo> tempList = tempDatas.getDynamic_list();
            if (tempList != null && tempList.size() > 0) {
                mFillView.deleteDynamicList(tempList);
            }
        } else if (actionName.equals("others_delete")) {
            DynamicDatas tempDatas = (DynamicDatas) object;
            List<DynamicInfo> tempList = tempDatas.getDynamic_list();
            if (tempList != null && tempList.size() > 0) {
                mFillView.deleteDynamicList(tempList);
            }
        }
    }

    /**
     * Deletes one feed by id for the current user. When the code is "0" it reports success under
     * the caller's flag, with the code string as the payload.
     */
    public void delectDynamic(String feedId, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "del");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("feed_id", feedId);
        HttpRequestProvider client = new HttpRequestProvider(mContext, DynamicRequest.this, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                String code = JsonUtils.getSuccessData(result, "code");
                if (code.equals("0")) {
                    handleActionSuccess(httpFlag, code);
                }
            }
        });
    }

    /**
     * Fetches one page of the main feed list. Only the flags "dynamiclist" and
     * "dynamiclist_delete" lead to a result, and both branches parse and cache the response in the
     * same way.
     */
    public void requestDynamicListData(String district_id, final String httpFlag, final int page, int count, String channelId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "lists");
        // Page and count are sent as decimal strings, so page 2 with count 20 becomes "2" and
        // "20".
        map.put("page", "" + page);
        map.put("count", "" + count);
        map.put("channelid", channelId);
        map.put("uid", UserInfo.getInstance().getUid());
        // The saved coordinates are sent, or empty strings if none have been stored.
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));
        HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                if ("dynamiclist".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    // Nothing is reported unless the response code is "0"; the finish handler
                    // still decides separately whether the view hears about the end of the
                    // request.
                    if (JsonUtils.getSuccessData(result, "code").equals("0")) {
                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        DynamicDatas dynamicDatas = gson.fromJson(dataStr, DynamicDatas.class);
                        List<DynamicInfo> list = dynamicDatas.getDynamic_list();
                        DynamicListItemDao dynamicDao = new DynamicListItemDao(mContext);
                        // Only the first page refreshes the cache. Page 1 clears every cached item
                        // and stores the ones just fetched, while page 2 and later pages leave the
                        // cache as it was. The loop expects the data to hold a non-null list.
                        if (page == 1) {
                            dynamicDao.clearAll();
                            for (DynamicInfo feedListItem : list) {
                                dynamicDao.add(feedListItem);
                            }
                        }
                        handleActionSuccess(httpFlag, dynamicDatas);
                    }
                }else if ("dynamiclist_delete".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    if (JsonUtils.getSuccessData(result, "code").equals("0")) {
                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        DynamicDatas dynamicDatas = gson.fromJson(dataStr, DynamicDatas.class);
                        List<DynamicInfo> list = dynamicDatas.getDynamic_list();
                        DynamicListItemDao dynamicDao = new DynamicListItemDao(mContext);
                        // The delete-refresh branch caches in the same way, so reloading page 1
                        // after a delete also replaces the stored list.
                        if (page == 1) {
                            dynamicDao.clearAll();
                            for (DynamicInfo feedListItem : list) {
                                dynamicDao.add(feedListItem);
                            }
                        }
                        handleActionSuccess(httpFlag, dynamicDatas);
                    }
                }
            }
        });
    }

    //查看他人的动态列表
    public void requestOtherFeeds(String uid, final String httpFlag, final int page, int count) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "listByUser");
        map.put("user_id", uid);
        map.put("uid", UserInfo.getInstance().getUid());
        // Page and count are sent as decimal strings here as well, for example "1" and "10".
        map.put("page", String.valueOf(page));
        map.put("count", String.valueOf(count));
        HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                if ("otherDynamics".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    if (JsonUtils.getSuccessData(result, "code").equals("0")) {
                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        DynamicDatas dynamicDatas = gson.fromJson(dataStr, DynamicDatas.class);
                        handleActionSuccess(httpFlag, dynamicDatas);
                    }
                }else if ("others_delete".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    if (JsonUtils.getSuccessData(result, "code").equals("0")) {
                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        DynamicDatas dynamicDatas = gson.fromJson(dataStr, DynamicDatas.class);
                        handleActionSuccess(httpFlag, dynamicDatas);
                    }
                }
            }
        });
    }

    /**
     * 点赞
     */
    public void requestPraise(final String httpFlag, String act, String feed_id) {
        // act is sent unchanged, so this method serves whichever feed action the caller names. The
        // view is told only when the flag is "praise" and the response code is "0".
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", act);
        map.put("feed_id", feed_id);
        map.put("uid", UserInfo.getInstance().getUid());
        HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                if ("praise".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    if (JsonUtils.getSuccessData(result, "code").equals("0")) {
                        handleActionSuccess(httpFlag, null);
                    }
                }
            }
        });
    }

    /**
     * 删除说说
     */
    public void delectJushuo(String feedId, final String httpFlag) {
        // Sends the same "del" request as delectDynamic for the given feed. When the code is "0"
        // it reports success under the caller's flag, with the code string as the payload.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "del");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("feed_id", feedId);
        HttpRequestProvider client = new HttpRequestProvider(mContext, DynamicRequest.this, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                String code = JsonUtils.getSuccessData(result, "code");
                if (code.equals("0")) {
                    handleActionSuccess(httpFlag, code);
                }
            }
        });
    }

    /**
     * View-side receiver. fillListViewData and deleteDynamicList get the parsed list, setpraise
     * gets a like result, and afterRefreshOrLoadmore gets every finish notification.
     */
    public interface DynamicFillView {
        void fillListViewData(List<DynamicInfo> list);

        void deleteDynamicList(List<DynamicInfo> list);

        void setpraise();

        void afterRefreshOrLoadmore();

    }
}
