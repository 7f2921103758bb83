/*
 * Fetches one feed's details and sends like requests, passing the results to a
 * DynamicInfoFillView. Each request hands this object and a caller-chosen flag to
 * HttpRequestProvider. The parse callbacks then call handleActionSuccess with that flag, and the
 * flag picks the view method. The detail response is also cached through DynamicInfoDao, replacing
 * that feed's earlier record. setFillDynamicInfoView must be called before a response arrives,
 * because success handling uses the view with no null check.
 */
package com.quaravel.app.data.discover;

import android.content.Context;

import com.google.gson.Gson;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.data.sql.dao.dynamicdao.DynamicInfoDao;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicInfoRequest implements HttpActionHandle {
    private DynamicInfoFillView mFillView;

    public void setFillDynamicInfoView(DynamicInfoFillView fillView) {
        this.mFillView = fillView;
    }

    private Context mContext;

    public DynamicInfoRequest(Context context) {
        this.mContext = context;
    }

    @Override
    public void handleActionStart(String actionName, Object object) {

    }

    @Override
    public void handleActionFinish(String actionName, Object object) {

    }

    @Override
    public void handleActionError(String actionName, Object object) {

    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        // Results are dispatched by flag: "dynamicinfo" fills the view and "praise" marks the
        // like, while any other flag does nothing here.
        if (actionName.equals("dynamicinfo")) {
            DynamicInfo dynamicInfo = (DynamicInfo) object;
            List<ImageItem> albumList = new ArrayList<ImageItem>();
            if (dynamicInfo.getPic_array() != null && dynamicInfo.getPic_array().size() > 0) {
                for (int i = 0; i < dynamicInfo.getPic_array().size(); i++) {
                    ImageItem imageI = new ImageItem();
                    imageI.imagePath = dynamicInfo.getPic_array().get(i).getUrl();
                    albumList.add(imageI);
                }
            }
            mFillView.fillViewData(dynamicInfo);
        } else if (actionName.equals("praise")) {
            mFillView.setpraise();
        }
    }

    /**
     * 动态详情
     */
    public void requestFeedInfo(final String feed_id, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "detail");
        map.put("feed_id", feed_id);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));
        // The detail reaches the view only when the caller passes "dynamicinfo" as httpFlag; the
        // parsing and caching below run whatever the flag is.
        HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // The "data" part of the response is parsed with the app's own Gson configuration.
                String dataStr = JsonUtils.getSuccessData(result, "data");
                Gson gson = new MyGsonBuilder().createGson();
                DynamicInfo dynamicInfo = gson.fromJson(dataStr, DynamicInfo.class);
                // The cache is keyed by the feed id parsed as an integer, so a non-numeric id
                // throws from Integer.valueOf. The feed's old entry is cleared before the new
                // detail is added, which leaves one stored record per feed.
                DynamicInfoDao dynamicInfoDao = new DynamicInfoDao(mContext, Integer.valueOf(dynamicInfo.getFeed_id()));
                dynamicInfoDao.clearInfo();
                dynamicInfoDao.add(dynamicInfo);
                handleActionSuccess(httpFlag, dynamicInfo);
            }
        });
    }

    /**
     * 点赞
     */
    public void requestPraise(final String httpFlag,String act, String feed_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", act);
        map.put("feed_id", feed_id);
        map.put("uid", UserInfo.getInstance().getUid());
        HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);
        // act is sent to the server unchanged, so this method serves whichever feed action the
        // caller names. The view is told only when httpFlag is "praise" and the response code is
        // "0".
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
     * Receives the results. Both methods run from handleActionSuccess, inside the request's parse
     * callback.
     */
    public interface DynamicInfoFillView {
        void fillViewData(DynamicInfo dynamicInfo);

        void setpraise();
    }
}
