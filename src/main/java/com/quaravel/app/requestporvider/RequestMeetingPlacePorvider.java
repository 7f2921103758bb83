/*
 * Requests meeting-place (point) data from the server: listing, filter options, detail, comments,
 * likes, favourites, posting a review and album images. Each public method fills a fresh string
 * map with mod, act and the current user's uid from the UserInfo singleton. It then creates a new
 * HttpRequestProvider bound to the stored Context, the handler and the caller's httpFlag, and
 * sends the map to Apis.HOST. The parse callback receives the raw response text, extracts the data
 * field with JsonUtils where a model is needed, maps it with the app's Gson setup, and passes the
 * result to handleActionSuccess under the same httpFlag. The filter and detail calls, and the list
 * call on refresh, first save the raw response to a file.
 */
package com.quaravel.app.requestporvider;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.CommentList;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.MeetingPlaceListItem;
import com.quaravel.app.models.MeetingPlacesCondition;
import com.quaravel.app.models.MeetingPlacesInfo;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.request.utils.Act;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.request.utils.Mod;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有关于meetingplace的api请求
 */
public class RequestMeetingPlacePorvider {
    /**
     * Passed to every HttpRequestProvider this class creates.
     */
    private Context context;
    /**
     * Receives the success result of every request, keyed by the httpFlag the caller passed, so
     * one handler can serve several requests and tell the replies apart.
     */
    private HttpActionHandle actionHandle;

    public RequestMeetingPlacePorvider(Context context, HttpActionHandle actionHandle) {
        this.context = context;
        this.actionHandle = actionHandle;
    }

    /**
     * Fetches one page of points filtered by the search text and by the city, district, street,
     * type, distance and sort ids, all sent as given. The response is wrapped in a ListResult, and
     * the flag value decides whether the response is cached.
     */
    public void requestAllMeetingPlaces(String content, String city_id, String district_id, String street_id, String type_id, String distance_id, String sort_id, int page, int count, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.POINT);
        map.put("act", Act.POINT_LIST);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("content", content);
        map.put("city_id", city_id);
        map.put("district_id", district_id);
        map.put("street_id", street_id);
        map.put("type_id", type_id);
        map.put("distance_id", distance_id);
        map.put("sort_id", sort_id);
        // Position comes from stored preferences under the keys "longitu" and "latitu", not from
        // arguments; if nothing has been stored, both are sent as empty strings.
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));
        // Numbers are sent as decimal text, so page 3 and count 20 become "3" and "20".
        map.put("page", page + "");
        map.put("count", count + "");
        // Logs the flag and the whole parameter map, uid included.
        MLog.e("yygsssss", "发送请求的参数:【" + httpFlag + "】" + map.toString());
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) throws Exception {
                        // Only the refresh flag "meetingplace_refrush" saves the raw response
                        // under the name requestAllMeetingPlaces. Requests with any other flag,
                        // such as later pages, leave the saved copy as it was.
                        if ("meetingplace_refrush".equals(httpFlag)) {
                            //刷新请求时，将数据本地化
                            FileHelper.saveStringToFile(Constants.SDFilePath, "requestAllMeetingPlaces", result);
                        }
                        ListResult listResult = new ListResult();
                        // A code of "2" means no data is available: the handler gets an empty
                        // list, and listResult.parse is skipped, so the ListResult keeps its
                        // default fields.
                        if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
                            //当前无可用数据
                            List<ActivityListItem> list = new ArrayList<ActivityListItem>();
                            listResult.setData(list);
                        } else {
                            // Any other code parses the whole response into listResult before its
                            // data field is mapped to MeetingPlaceListItem objects.
                            listResult.parse(result);
                            String dataStr = JsonUtils.getSuccessData(result, "data");
                            // The anonymous TypeToken subclass keeps the
                            // List<MeetingPlaceListItem> type at run time, which Gson needs
                            // because generic arguments are erased.
                            Type type = new TypeToken<List<MeetingPlaceListItem>>() {
                            }.getType();
                            Gson gson = new MyGsonBuilder().createGson();
                            List<MeetingPlaceListItem> list = gson.fromJson(dataStr, type);
                            listResult.setData(list);
                        }
                        // Reached from both branches, so the handler gets a ListResult whether or
                        // not data was found.
                        actionHandle.handleActionSuccess(httpFlag, listResult);
                    }
                });
    }

    /**
     * Fetches the filter options for a city. The raw response is written to the
     * requestMeetingPlacesCondition file before parsing, so it is saved even if mapping the data
     * field then throws.
     */
    public void requestMeetingPlacesCondition(String city_id, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.POINT);
        map.put("act", Act.CITYINFRO);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("city_id", city_id);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) throws Exception {
                        //将查询条件本地化
                        FileHelper.saveStringToFile(Constants.SDFilePath, "requestMeetingPlacesCondition", result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        MeetingPlacesCondition placesCondition = gson.fromJson(dataStr, MeetingPlacesCondition.class);
                        actionHandle.handleActionSuccess(httpFlag, placesCondition);
                    }
                });
    }

    /**
     * point_id is final because the callback uses it as the cache file name under
     * SD_DETAILS_POINT_Path, which gives each point its own saved detail. The given longitude and
     * latitude are sent unchanged.
     */
    public void requestMeetingPlaceInfo(final String point_id, String longitude, String latitude, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.POINT);
        map.put("act", Act.POINT_DETAIL);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("point_id", point_id);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) throws Exception {
                        //将点详情本地化
                        FileHelper.saveStringToFile(Constants.SD_DETAILS_POINT_Path, point_id, result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        MeetingPlacesInfo placesInfo = gson.fromJson(dataStr, MeetingPlacesInfo.class);
                        actionHandle.handleActionSuccess(httpFlag, placesInfo);
                    }
                });
    }

    /**
     * Fetches a page of comments for one point and maps the data field to a CommentList.
     */
    public void requestMeetingPlaceComment(String point_id, int page, int count, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.POINT);
        map.put("act", Act.POINT_COMMENTLIST);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("point_id", point_id);
        map.put("page", page + "");
        map.put("count", count + "");
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) throws Exception {
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        CommentList commentList = gson.fromJson(dataStr, CommentList.class);
                        actionHandle.handleActionSuccess(httpFlag, commentList);
                    }
                });
    }

    /**
     * Likes a point. This method and the next three differ only in act (AGREE, DELETEAGREE,
     * COLLECT, DELETECOLLECT). Their callbacks ignore the response body and report success with a
     * null result, so the caller learns only which flag completed.
     */
    public void requestMeetingPlaceFavour(String point_id, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.POINT);
        map.put("act", Act.AGREE);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("point_id", point_id);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) {
                        actionHandle.handleActionSuccess(httpFlag, null);

                    }
                });
    }

    public void requestMeetingPlaceDeleteFavour(String point_id, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.POINT);
        map.put("act", Act.DELETEAGREE);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("point_id", point_id);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) {
                        actionHandle.handleActionSuccess(httpFlag, null);

                    }
                });
    }

    public void requestMeetingPlaceCollect(String point_id, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.POINT);
        map.put("act", Act.COLLECT);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("point_id", point_id);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) {
                        actionHandle.handleActionSuccess(httpFlag, null);

                    }
                });
    }

    public void requestMeetingPlaceDeleteCollect(String point_id, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.POINT);
        map.put("act", Act.DELETECOLLECT);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("point_id", point_id);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) {
                        actionHandle.handleActionSuccess(httpFlag, null);
                    }
                });
    }

    /**
     * Posts a review with text and a score, both sent as the given strings. The callback logs the
     * raw response and hands that raw string, not a model, to the handler.
     */
    public void requestMeetingPlacesSetComment(String point_id, String content, String score, final String httpFlag) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.POINT);
        map.put("act", Act.SETCOMMENT);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("point_id", point_id);
        map.put("content", content);
        map.put("score", score);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) {
                        MLog.e("yyg", "评论成功:" + result);
                        actionHandle.handleActionSuccess(httpFlag, result);
                    }
                });
    }

    /**
     * Fetches album images for a point from the Qiniu module rather than Point, sending the id
     * under the key placeId.
     */
    public void requestMeetingPlacegetsAlbum(String point_id, final String httpFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", Mod.QINIU);
        map.put("act", Act.POINT_ALBUM);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("placeId", point_id);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST,
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) throws Exception {
                        String dataStr = JsonUtils.getSuccessData(result, "data");

                        // No model class is used here: each element of the data array becomes a
                        // generic map from field name to value.
                        Type type = new TypeToken<List<Map<String, Object>>>() {
                        }.getType();
                        Gson gson = new MyGsonBuilder().createGson();
                        List<Map<String, Object>> list = gson.fromJson(dataStr, type);
                        actionHandle.handleActionSuccess(httpFlag, list);
                    }
                });
    }


}
