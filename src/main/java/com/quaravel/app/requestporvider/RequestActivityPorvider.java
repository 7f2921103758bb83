/*
 * Client for the app's server API. Most public methods put a "mod" and "act" pair into a form map
 * to select the server operation. They usually add the current user id and often the
 * "longitu"/"latitu" preferences, then pass the map to a new HttpRequestProvider built from the
 * shared Context and HttpActionHandle. Each response comes back to an anonymous DataParse.onParse,
 * which reads fields with JsonUtils, turns "data" into model objects with the Gson from
 * MyGsonBuilder, and hands them to actionHandle.handleActionSuccess under the caller's httpFlag.
 * Many callbacks also save the raw response or its data text through FileHelper under a fixed or
 * id-based name, and several branch on httpFlag so one request can serve more than one screen. The
 * class keeps only the two constructor arguments, so requests share no state beyond them.
 */
package com.quaravel.app.requestporvider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.core.QiNiuTokenBean;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.ActivityInfo;
import com.quaravel.app.models.CancelActivityBean;
import com.quaravel.app.models.CommentList;
import com.quaravel.app.models.FeedInfo;
import com.quaravel.app.models.GpSpecialColumn;
import com.quaravel.app.models.GroupDetailInfo;
import com.quaravel.app.models.GroupInfo;
import com.quaravel.app.models.GroupListViewBean;
import com.quaravel.app.models.GroupMember;
import com.quaravel.app.models.GroupTables;
import com.quaravel.app.models.JsSpecialColumn;
import com.quaravel.app.models.JuShuoComList;
import com.quaravel.app.models.JuShuoListViewBean;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.MyFriend;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.PointInfo;
import com.quaravel.app.models.SelectActivityHostlistDataBean;
import com.quaravel.app.models.SpecialColumn;
import com.quaravel.app.models.SystemMessage;
import com.quaravel.app.models.SystemMessage2;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.PointListItem;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.ParserRequest;
import com.quaravel.app.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the Context and HttpActionHandle passed in. Every request method builds its own
 * HttpRequestProvider from them, so nothing from one request carries into the next.
 */
public class RequestActivityPorvider {

    /**
     * Passed to every HttpRequestProvider. It is also used directly to read the installed package
     * version in requestActivityInfo and to show a Toast in requestChangeGroupname.
     */
    private Context context;
    /**
     * Receives parsed results through handleActionSuccess, keyed by each request's httpFlag. It is
     * also handed to every HttpRequestProvider, and the upload and token callbacks call
     * handleActionFinish on it themselves.
     */
    private HttpActionHandle actionHandle;

    /**
     * Stores both arguments as given, with no null checks; nothing is sent until a request method
     * is called.
     */
    public RequestActivityPorvider(Context context, HttpActionHandle actionHandle) {
        super();
        this.context = context;
        this.actionHandle = actionHandle;
    }


    /**
     * 查询精选的接口
     *
     * @param city_id
     * @param httpFlag
     * @param page
     * @param count
     */
    public void requestSelectedActivitys(String city_id, final String httpFlag, int page, final int count) {
        // Selects the Activity/nicechooice operation. page and count are sent as decimal strings,
        // so page 2 with count 10 becomes "2" and "10".
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "nicechooice");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("city_id", city_id);
        map.put("page", "" + page);
        map.put("count", "" + count);

        // A fresh provider per call binds the shared context and handle to this request's
        // httpFlag.
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);

        // The leading 1 is the same value most requests here pass. onParse receives the raw
        // response body, and everything the caller gets is produced inside it.
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                // Only the flag "selectedactivity_refrush" saves the raw response, under the name
                // "requestSelectedActivitys" in Constants.SDFilePath. Calls with any other flag
                // skip the save.
                if ("selectedactivity_refrush".equals(httpFlag)) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "requestSelectedActivitys", result);
                }
                ListResult listResult = new ListResult();

                // A "code" field of "2" short-circuits to an empty ActivityListItem list without
                // calling listResult.parse. The handler still gets a ListResult whose data is an
                // empty list rather than null; any other code is parsed fully.
                if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
                    List<ActivityListItem> list = new ArrayList<ActivityListItem>();
                    listResult.setData(list);
                } else {
                    // parse is given the whole response first, and the item list is attached
                    // afterwards with setData, so the data set below is the one the caller sees.
                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");
                    // The anonymous TypeToken subclass keeps the generic List<ActivityListItem>
                    // type at runtime, so Gson builds ActivityListItem objects instead of generic
                    // maps.
                    Type type = new TypeToken<List<ActivityListItem>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    List<ActivityListItem> list = gson.fromJson(dataStr, type);
                    listResult.setData(list);
                }
                // Reached from both branches, so an empty result and a parsed page arrive the same
                // way under the same flag.
                actionHandle.handleActionSuccess(httpFlag, listResult);
            }
        });
    }

    /**
     * 获得所有活动
     *
     * @param city_id     城市id
     * @param district_id 城区id
     * @param street_id   街道id
     * @param type_id     类型id
     * @param time_id     时间id
     * @param sort_id     排序id
     * @param page
     * @param count
     * @param httpFlag
     */
    public void requestAllActivitys(String city_id, String district_id, String street_id,
                                    String type_id, String time_id, String sort_id, int page, final int count,
                                    String is_recommend, String is_free, final String httpFlag) {

        // Same Activity/nicechooice operation as requestSelectedActivitys, plus district, street,
        // type, time and sort filters and the stored location. This overload sends no son_type_id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "nicechooice");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("city_id", city_id);
        map.put("district_id", district_id);
        map.put("street_id", street_id);
        map.put("type_id", type_id);
        map.put("time_id", time_id);
        map.put("sort_id", sort_id);
        // Location comes from the "longitu" and "latitu" preferences and defaults to empty strings
        // when none has been stored.
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));
        map.put("page", "" + page);
        map.put("count", "" + count);
        // is_recommend and is_free are copied into the map exactly as passed, with no default
        // filled in.
        map.put("is_recommend", is_recommend);
        map.put("is_free", is_free);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                // Logs the raw body before any processing. Together with the two timing logs below
                // it shows how long the save and the parse take.
                Log.e("httpresult", "1" + result);
                // Start time for the two elapsed-millisecond logs, one taken after the file save
                // and one after the Gson parse.
                long lasttime = System.currentTimeMillis();
                // Picks one save name per flag: the refresh flag and the four tab flags
                // "getRecommendActivity", "getNewActivity", "getHotActivity" and "getFreeActivity"
                // each map to their own name, so their saved copies do not overwrite each other.
                // Any other flag saves nothing.
                if ("allactivity_refrush".equals(httpFlag)) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "requestAllActivitys", result);
                } else if (httpFlag.equals("getRecommendActivity")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "RecommendActivityFragment", result);
                } else if (httpFlag.equals("getNewActivity")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "NewActivityFragment", result);
                } else if (httpFlag.equals("getHotActivity")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "HotActivityFragment", result);
                } else if (httpFlag.equals("getFreeActivity")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "FreeActivityFragment", result);
                }
                Log.e("httpresult", "2@@@@@@@@@@@@@@@@@@" + (System.currentTimeMillis() - lasttime));
                ListResult listResult = new ListResult();

                // As in requestSelectedActivitys, code "2" becomes an empty list without parsing.
                // Any other code runs the full ListResult and Gson parse.
                if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
                    List<ActivityListItem> list = new ArrayList<ActivityListItem>();
                    listResult.setData(list);
                } else {
                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");

                    Type type = new TypeToken<List<ActivityListItem>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    List<ActivityListItem> list = gson.fromJson(dataStr, type);
                    listResult.setData(list);
                }

                Log.e("httpresult", "3@@@@@@@@@@@@@@@@@@" + (System.currentTimeMillis() - lasttime));
                // The ListResult is handed over only after the second timing log, so that log
                // covers the parse but not the handler.
                actionHandle.handleActionSuccess(httpFlag, listResult);
            }
        });
    }

    /**
     * Overload that adds son_type_id and uses act "allactivity" instead of "nicechooice". Caching
     * and parsing match the other overload, including the save names, so both write to the same
     * saved copies for the same flag.
     */
    public void requestAllActivitys(String city_id, String district_id,
                                    String street_id, String type_id, String son_type_id, String time_id, String sort_id,
                                    int page, final int count, String is_recommend, String is_free, final String httpFlag) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "allactivity");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("son_type_id", son_type_id);
        map.put("city_id", city_id);
        map.put("district_id", district_id);
        map.put("street_id", street_id);
        map.put("type_id", type_id);
        map.put("time_id", time_id);
        map.put("sort_id", sort_id);
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));
        map.put("page", "" + page);
        map.put("count", "" + count);
        map.put("is_recommend", is_recommend);
        map.put("is_free", is_free);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                // Same flag-to-name mapping as the other overload; a flag outside these five saves
                // nothing.
                if ("allactivity_refrush".equals(httpFlag)) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "requestAllActivitys", result);
                } else if (httpFlag.equals("getRecommendActivity")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "RecommendActivityFragment", result);
                } else if (httpFlag.equals("getNewActivity")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "NewActivityFragment", result);
                } else if (httpFlag.equals("getHotActivity")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "HotActivityFragment", result);
                } else if (httpFlag.equals("getFreeActivity")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "FreeActivityFragment", result);
                }
                ListResult listResult = new ListResult();

                // Code "2" again yields an empty ActivityListItem list in place of a parse.
                if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
                    List<ActivityListItem> list = new ArrayList<ActivityListItem>();
                    listResult.setData(list);
                } else {
                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");

                    Type type = new TypeToken<List<ActivityListItem>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    List<ActivityListItem> list = gson.fromJson(dataStr, type);
                    listResult.setData(list);
                }

                actionHandle.handleActionSuccess(httpFlag, listResult);
            }
        });
    }

    /**
     * 获取所有兔窝
     *
     * @param httpFlag
     * @param page
     */
    public void requestPointList(String httpFlag, String page) {
        // Point/pointlist with only page and location. page arrives as a string and is sent
        // unchanged, and no uid is added.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Point");
        map.put("act", "pointlist");
        map.put("page", page);
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // Only "getPointList" and "getNewPointList" save the response, each under its own
                // name, so the two lists keep separate copies.
                if (httpFlag.equals("getPointList")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "PointActivityFragment", result);
                } else if (httpFlag.equals("getNewPointList")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "NewPointActivityFragment", result);
                }
                ListResult listResult = new ListResult();

                // As with the activity lists, code "2" produces an empty PointListItem list
                // without calling parse.
                if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
                    List<PointListItem> list = new ArrayList<PointListItem>();
                    listResult.setData(list);
                } else {
                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");

                    Type type = new TypeToken<List<PointListItem>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    List<PointListItem> list = gson.fromJson(dataStr, type);
                    listResult.setData(list);
                }

                actionHandle.handleActionSuccess(httpFlag, listResult);
            }
        });
    }

    /**
     * 获取所有兔窝接口
     *
     * @param cityId
     * @param districtId
     * @param type_id
     * @param son_type_id
     * @param sort_id
     * @param page
     * @param count
     * @param httpFlag
     */
    public void requestPointActivityList(String cityId, String districtId, String type_id, String son_type_id,
                                         String sort_id, int page, final int count, final String httpFlag) {

        // Same Point/pointlist operation with city, district, type, subtype, sort and count. The
        // save names and parsing match requestPointList, so both methods write the same saved
        // copies for the same flag.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Point");
        map.put("act", "pointlist");
        map.put("page", "" + page);
        map.put("city_id", cityId);
        map.put("district_id", districtId);
        map.put("type_id", type_id);
        map.put("son_type_id", son_type_id);
        map.put("sort_id", sort_id);
        map.put("count", "" + count);
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                if (httpFlag.equals("getPointList")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "PointActivityFragment", result);
                } else if (httpFlag.equals("getNewPointList")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "NewPointActivityFragment", result);
                }
                ListResult listResult = new ListResult();

                if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
                    List<PointListItem> list = new ArrayList<PointListItem>();
                    listResult.setData(list);
                } else {
                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");

                    Type type = new TypeToken<List<PointListItem>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    List<PointListItem> list = gson.fromJson(dataStr, type);
                    listResult.setData(list);
                }

                actionHandle.handleActionSuccess(httpFlag, listResult);
            }
        });
    }


    /**
     * 兔窝分类和城市数据接口
     *
     * @param city_id
     * @param httpFlag
     */
    public void requestPointCondition(final String city_id, final String httpFlag) {
        // Point/cityinfro returns the filter data for one city, parsed into the same
        // ActivityCondition model the activity screens use.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Point");
        map.put("act", "cityinfro");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("city_id", city_id);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // Only the "data" part is saved, not the whole response. The name is city_id
                // followed by "requestPointCondition", so each city keeps its own copy; city_id
                // "12" gives "12requestPointCondition".
                String dataStr = JsonUtils.getSuccessData(result, "data");
                FileHelper.saveStringToFile(Constants.SDFilePath, city_id + "requestPointCondition", dataStr);
                Gson gson = new MyGsonBuilder().createGson();
                ActivityCondition activityCondition = gson.fromJson(dataStr, ActivityCondition.class);
                // getTypes().toString() is evaluated for the log line. If the data parses to null
                // or has no types, this throws before the handler is reached.
                MLog.i("", "" + activityCondition.getTypes().toString());
                actionHandle.handleActionSuccess(httpFlag, activityCondition);
            }
        });
    }

    /**
     * 获取活动的城市、分类和排序
     *
     * @param city_id
     * @param httpFlag
     */
    public void requestActivityCondition(final String city_id, final String httpFlag) {

        // Activity counterpart of requestPointCondition. It parses into ActivityCondition in the
        // same way and saves the data text under city_id followed by "requestActivityCondition".
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "cityinfro");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("city_id", city_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                String dataStr = JsonUtils.getSuccessData(result, "data");
                FileHelper.saveStringToFile(Constants.SDFilePath, city_id + "requestActivityCondition", dataStr);
                Gson gson = new MyGsonBuilder().createGson();
                ActivityCondition activityCondition = gson.fromJson(dataStr, ActivityCondition.class);
                // As in the Point version, the log call needs a non-null types list; otherwise it
                // throws before handleActionSuccess.
                MLog.i("", "" + activityCondition.getTypes().toString());
                actionHandle.handleActionSuccess(httpFlag, activityCondition);
            }

        });
    }

    /**
     * Activity/hostlist takes no user, city or location parameters.
     */
    public void requestActivityhostlist(String httpFlag) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "hostlist");

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // Success is judged by the "desc" field equalling "success", not by "code". Any
                // other desc still goes through handleActionSuccess but with an empty list, so the
                // failure case also delivers a list.
                if(JsonUtils.getSuccessData(result, "desc").equals("success")){
                    Gson gson = new MyGsonBuilder().createGson();
                    String data = JsonUtils.getSuccessData(result, "data");
                    Type type = new TypeToken<List<SelectActivityHostlistDataBean>>() {
                    }.getType();
                    List<SelectActivityHostlistDataBean> list = gson.fromJson(data, type);
                    actionHandle.handleActionSuccess(httpFlag, list);
                }else{
                    actionHandle.handleActionSuccess(httpFlag, new ArrayList<SelectActivityHostlistDataBean>());
                }

            }

        });
    }

    /**
     * 获取兔窝的信息详情
     *
     * @param point_id
     * @param httpFlag
     */
    public void requestPointInfo(final String point_id, final String httpFlag) {
        // Point/pointdetail for one point, with the stored location and no uid.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Point");
        map.put("act", "pointdetail");
        map.put("point_id", point_id);
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // Logs the full response before parsing.
                MLog.e("juba_dev", "获取详情数据:" + result);
                String dataStr = JsonUtils.getSuccessData(result, "data");

                Gson gson = new MyGsonBuilder().createGson();
                PointInfo poitninfo = gson.fromJson(dataStr, PointInfo.class);

                // The full response is saved only after the Gson parse has returned, under the
                // point id as the name in Constants.SD_DETAILS_POINT_Path.
                FileHelper.saveStringToFile(Constants.SD_DETAILS_POINT_Path, point_id, result);

                actionHandle.handleActionSuccess(httpFlag, poitninfo);
            }
        });
    }

    /**
     * 获取活动的信息详情
     *
     * @param activity_id
     * @param longitude
     * @param latitude
     * @param httpFlag
     */
    public void requestActivityInfo(final String activity_id, String longitude, String latitude,
                                    final String httpFlag) {
        // Activity/activitydetail, with version, uid, login type and stored location added below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "activitydetail");
        try {
            // Reads the installed versionName and writes it into the static Apis.VERSION before
            // sending it, so other readers of Apis.VERSION see the same value. If the package
            // lookup throws NameNotFoundException, whatever Apis.VERSION already held is sent.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Apis.VERSION = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        map.put("version", Apis.VERSION);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);
        // login_type comes from preferences and is empty if it has never been stored.
        map.put("login_type", PreferenceHelper.getString("login_type", ""));
        // The longitude and latitude parameters of this method are not what gets sent; the stored
        // preferences fill these keys.
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                MLog.e("juba_dev", "获取详情数据:" + result);
                String dataStr = JsonUtils.getSuccessData(result, "data");

                Gson gson = new MyGsonBuilder().createGson();
                ActivityInfo activityinfo = gson.fromJson(dataStr, ActivityInfo.class);

                // Saved after the parse, under the activity id in
                // Constants.SD_DETAILS_ACTIVITY_Path, and only then reported.
                FileHelper.saveStringToFile(Constants.SD_DETAILS_ACTIVITY_Path, activity_id, result);
                actionHandle.handleActionSuccess(httpFlag, activityinfo);
            }
        });
    }

    /**
     * 活动点赞
     *
     * @param activity_id
     * @param httpFlag
     */
    public void requestActivityFavour(final String activity_id,
                                      final String httpFlag) {
        // Activity/agree for the current user. The callback ignores the body and reports null, so
        // the caller learns only that onParse ran for this flag.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "agree");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }

    /**
     * 取消活动点赞
     *
     * @param activity_id
     * @param httpFlag
     */
    public void requestActivityDeleteFavour(final String activity_id,
                                            final String httpFlag) {
        // Activity/deleteagree, the reverse of requestActivityFavour, with the same null result.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "deleteagree");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }

    /**
     * 活动收藏
     *
     * @param activity_id
     * @param httpFlag
     */
    public void requestActivityCollect(final String activity_id,
                                       final String httpFlag) {
        // Activity/collect for the current user. Like the agree calls, the result handed on is
        // null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "collect");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }

    /**
     * 取消活动收藏
     *
     * @param activity_id
     * @param httpFlag
     */
    public void requestActivityDeleteCollect(final String activity_id,
                                             final String httpFlag) {
        // Activity/deletecollect reverses requestActivityCollect and also reports null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "deletecollect");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }

    /**
     * 活动分享计数
     *
     * @param activity_id
     * @param httpFlag
     */
    public void requestActivityShareCount(final String activity_id,
                                          final String httpFlag) {
        // Activity/share_log sends only the activity id, without uid, and passes the raw response
        // text to the handler.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "share_log");
        map.put("activity_id", activity_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }

    /**
     * 活动评论
     *
     * @param activity_id
     * @param content
     * @param score
     * @param httpFlag
     */
    public void requestActivitySetComment(final String activity_id, final String content, String score,
                                          final String httpFlag) {
        // Activity/setcomment with content and score sent as given. The handler receives null, as
        // with the agree and collect calls.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "setcomment");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);
        map.put("content", content);
        map.put("score", score);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }

    /**
     * 活动的报名接口
     *
     * @param activity_id
     * @param activity_name
     * @param httpFlag
     */
    public void requestActivityEnter(final String activity_id, final String activity_name,
                                     final String httpFlag) {
        // Activity/enter for the current user. activity_name is not sent to the server; it is only
        // copied onto the parsed Order.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "enter");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                MLog.i("ssss", "result" + result);
                String dataStr = JsonUtils.getSuccessData(result, "data");
                Gson gson = new MyGsonBuilder().createGson();
                // The Order is built from the "data" field only. If that parses to null,
                // setActivity_id throws and the handler is not called.
                Order order = gson.fromJson(dataStr, Order.class);
                // activity_id and activity_name are set from the caller's arguments, replacing
                // whatever the response put in those fields.
                order.setActivity_id(activity_id);
                order.setActivity_name(activity_name);
                actionHandle.handleActionSuccess(httpFlag, order);
            }
        });
    }

    /**
     * 报名接口，直接返回原始结果
     *
     * @param activity_id
     * @param activity_name
     * @param httpFlag
     */
    public void requestEnter(final String activity_id, final String activity_name,
                             final String httpFlag) {
        // Sends the same Activity/enter request as requestActivityEnter, but the raw response
        // string goes to the handler with no parsing.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "enter");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        // Logs the parameter map before sending it.
        MLog.i("juba_dev", "map" + map);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                MLog.i("juba_dev", "result" + result);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }

    /**
     * 活动的取消报名接口
     *
     * @param activity_id
     * @param httpFlag
     */
    public void requestActivityCancleEnter(final String activity_id, final String httpFlag) {
        // Activity/cancel_enter for the current user.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "cancel_enter");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                MLog.e("juba_dev", "---------------result" + result);
                Gson gson = new MyGsonBuilder().createGson();
                // Unlike most methods here, the whole response, not its "data" field, is parsed
                // into CancelActivityBean.
                CancelActivityBean commentList = gson.fromJson(result, CancelActivityBean.class);
                actionHandle.handleActionSuccess(httpFlag, commentList);
            }
        });
    }


    /**
     * 兔窝评论列表接口
     *
     * @param point_id
     * @param page
     * @param count
     * @param httpFlag
     */
    public void requestPointComment(final String point_id, int page, int count, final String httpFlag) {
        // Point/commentlist page. page and count become decimal strings, so 1 and 20 are sent as
        // "1" and "20"; no uid is added.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Point");
        map.put("act", "commentlist");
        map.put("point_id", point_id);
        map.put("page", page + "");
        map.put("count", count + "");
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // Saved before parsing, under the point id plus "_comment" in the point-details
                // directory, so a response that fails to parse has still been saved.
                FileHelper.saveStringToFile(Constants.SD_DETAILS_POINT_Path, point_id + "_comment", result);

                String dataStr = JsonUtils.getSuccessData(result, "data");
                Gson gson = new MyGsonBuilder().createGson();
                // CommentList comes from the "data" field only.
                CommentList commentList = gson.fromJson(dataStr, CommentList.class);

                actionHandle.handleActionSuccess(httpFlag, commentList);
            }
        });
    }

    /**
     * 获取活动评论列表
     *
     * @param activity_id
     * @param page
     * @param count
     * @param httpFlag
     */
    public void requestActivityComment(final String activity_id, int page, int count, final String httpFlag) {
        // Activity/comment page for one activity, with uid. The raw response is saved under
        // activity_id plus "_comment" before parsing, as in requestPointComment.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "comment");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);
        map.put("page", page + "");
        map.put("count", count + "");
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                FileHelper.saveStringToFile(Constants.SD_DETAILS_ACTIVITY_Path, activity_id + "_comment", result);

                String dataStr = JsonUtils.getSuccessData(result, "data");
                Gson gson = new MyGsonBuilder().createGson();
                CommentList commentList = gson.fromJson(dataStr, CommentList.class);

                actionHandle.handleActionSuccess(httpFlag, commentList);
            }
        });
    }


    /**
     * 获取城市和城区信息
     *
     * @param httpFlag
     */
    public void requestCitys(final String httpFlag) {

        // Activity/getcity, with city_id fixed at "0" for this request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "getcity");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("city_id", "0");

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                // The full response is saved under "requestCitys" before the data is parsed.
                FileHelper.saveStringToFile(Constants.SDFilePath, "requestCitys", result);

                String dataStr = JsonUtils.getSuccessData(result, "data");
                // ParserRequest.ParsCitys turns the data text into the map handed to the handler;
                // its keys are decided by that parser.
                Map<String, Object> map = ParserRequest.ParsCitys(dataStr);
                actionHandle.handleActionSuccess(httpFlag, map);
            }

        });
    }

    /**
     * 发布活动接口
     *
     * @param map
     * @param httpFlag
     * @param pid
     */
    public void requestPublishActivitys(Map<String, String> map, final String httpFlag, String pid) {
        // Writes mod, act, pid and uid into the caller's own map. Those keys overwrite any values
        // the caller set, and the caller's map stays changed after the call.
        map.put("mod", "Activity");
        map.put("act", "add_activity");
        map.put("pid", pid);
        map.put("uid", UserInfo.getInstance().getUid());

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                // The raw response text is reported without parsing or saving.
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }

    /**
     * 获取活动中使用的图片
     *
     * @param activity_id
     * @param httpFlag
     */
    public void requestMeetingPlacegetsAlbum(final String activity_id,
                                             final String httpFlag) {

        // Activity/activityalbum for one activity and the current user.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "activityalbum");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                String dataStr = JsonUtils.getSuccessData(result, "data");

                // Parsed into a list of generic maps rather than a model class, so callers read
                // each picture's fields by key. Gson turns JSON numbers in such maps into Double,
                // so 5 arrives as 5.0.
                Type type = new TypeToken<List<Map<String, Object>>>() {
                }.getType();
                Gson gson = new MyGsonBuilder().createGson();
                List<Map<String, Object>> list = gson.fromJson(dataStr, type);

                actionHandle.handleActionSuccess(httpFlag, list);
            }
        });
    }

    /**
     * 获取兔窝中的照片Url
     *
     * @param point_id
     * @param httpFlag
     */
    public void getPointPicList(final String point_id, final String httpFlag) {
        // Qiniu/place, with the point id sent under the key "placeId".
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Qiniu");
        map.put("act", "place");
        map.put("placeId", point_id);
        map.put("uid", UserInfo.getInstance().getUid());

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // The raw response is saved before parsing under "pointPicList" plus the id, so id
                // "7" gives "pointPicList7".
                FileHelper.saveStringToFile(Constants.SDFilePath, "pointPicList" + point_id, result);

                String dataStr = JsonUtils.getSuccessData(result, "data");

                Type type = new TypeToken<List<Map<String, Object>>>() {
                }.getType();
                Gson gson = new MyGsonBuilder().createGson();
                List<Map<String, Object>> list = gson.fromJson(dataStr, type);

                actionHandle.handleActionSuccess(httpFlag, list);
            }
        });
    }


    /**
     * 获取七牛云中活动的图片
     *
     * @param activity_id
     * @param httpFlag
     */
    public void getActivityPicList(final String activity_id, final String httpFlag) {
        // Qiniu/eventPhoto, with the id sent as "activityId"; the id is logged before the map is
        // filled.
        Map<String, String> map = new HashMap<String, String>();
        Log.e("getActivityPicList", "activity_id:" + activity_id);
        map.put("mod", "Qiniu");
        map.put("act", "eventPhoto");
        map.put("activityId", activity_id);
        map.put("uid", UserInfo.getInstance().getUid());

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // Saved before parsing under "activityPicList" plus the activity id, then parsed
                // into generic maps as in getPointPicList.
                FileHelper.saveStringToFile(Constants.SDFilePath, "activityPicList" + activity_id, result);

                String dataStr = JsonUtils.getSuccessData(result, "data");

                Type type = new TypeToken<List<Map<String, Object>>>() {
                }.getType();
                Gson gson = new MyGsonBuilder().createGson();
                List<Map<String, Object>> list = gson.fromJson(dataStr, type);

                actionHandle.handleActionSuccess(httpFlag, list);
            }
        });

    }

    /**
     * 搜索的活动接口
     *
     * @param content
     * @param city_id
     * @param page
     * @param count
     * @param httpFlag
     * @param act
     */
    public void requestSearchActivitys(String content, String city_id, int page, final int count,
                                       final String httpFlag, String act) {
        // act comes from the caller, so one method can reach different Activity search operations.
        // District, type, time and sort are forced to "0", and fixed literal coordinates are sent
        // instead of the stored location.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", act);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("content", content);
        map.put("city_id", city_id);
        map.put("district_id", "0");
        map.put("type_id", "0");
        map.put("time_id", "0");
        map.put("sort_id", "0");
        map.put("longitude", "12.323");
        map.put("latitude", "12.323");
        map.put("page", "" + page);
        map.put("count", "" + count);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // There is no code "2" check here, so every response goes through parse and the
                // Gson parse of "data".
                ListResult listResult = new ListResult();
                listResult.parse(result);
                String dataStr = JsonUtils.getSuccessData(result, "data");

                Type type = new TypeToken<List<ActivityListItem>>() {
                }.getType();
                Gson gson = new MyGsonBuilder().createGson();
                List<ActivityListItem> list = gson.fromJson(dataStr, type);
                listResult.setData(list);
                actionHandle.handleActionSuccess(httpFlag, listResult);
            }
        });
    }

    /**
     * 搜索的兔窝接口
     *
     * @param content
     * @param city_id
     * @param page
     * @param count
     * @param httpFlag
     * @param act
     */
    public void requestSearchPoints(String content, String city_id, int page, final int count,
                                    final String httpFlag, String act) {
        // Point counterpart of requestSearchActivitys: caller-chosen act, the same forced "0"
        // filters and the same literal coordinates.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Point");
        map.put("act", act);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("content", content);
        map.put("city_id", city_id);
        map.put("district_id", "0");
        map.put("type_id", "0");
        map.put("time_id", "0");
        map.put("sort_id", "0");
        map.put("longitude", "12.323");
        map.put("latitude", "12.323");
        map.put("page", "" + page);
        map.put("count", "" + count);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                ListResult listResult = new ListResult();
                // Unlike the activity search, code "2" gives an empty PointListItem list, as in
                // the point list methods.
                if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
                    List<PointListItem> list = new ArrayList<PointListItem>();
                    listResult.setData(list);
                } else {
                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");

                    Type type = new TypeToken<List<PointListItem>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    List<PointListItem> list = gson.fromJson(dataStr, type);
                    listResult.setData(list);
                }

                actionHandle.handleActionSuccess(httpFlag, listResult);
            }
        });
    }

    /**
     * 轮询方式获取消息
     *
     * @param httpFlag
     * @param channelId
     */
    public void requestSystemMessage(final String httpFlag, String channelId) {
        // Msg/ios_system for the current user and the given channel id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Msg");
        map.put("act", "ios_system");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("channelid", channelId);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                // Any exception is caught and printed here, so a parse failure does not leave
                // onParse and no callback follows. A response that JsonUtils.isSuccess rejects
                // also produces no callback.
                try {
                    if (JsonUtils.isSuccess(result)) {
                        String data = JsonUtils.getSuccessData(result, "data");
                        Type type = new TypeToken<List<SystemMessage>>() {
                        }.getType();
                        Gson gson = new MyGsonBuilder().createGson();
                        List<SystemMessage> list = gson.fromJson(data, type);
                        actionHandle.handleActionSuccess(httpFlag, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取系统消息
    public void requestSystemMessage2(final String httpFlag, String channelId) {
        // Msg/system_info for the current user and channel.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Msg");
        map.put("act", "system_info");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("channelid", channelId);
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);

        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                // As in requestSystemMessage, exceptions are caught and printed, so a failed parse
                // simply skips the handler.
                try {
                    String dataStr = JsonUtils.getSuccessData(result, "data");
                    Gson gson = new MyGsonBuilder().createGson();
                    SystemMessage2.DataLists dataLists = gson.fromJson(dataStr, SystemMessage2.DataLists.class);
                    // Only apply_list of the parsed DataLists is delivered. A null parse result
                    // gives an empty list instead.
                    List<SystemMessage2.DataLists.Apply> apply_list = dataLists != null
                            ? dataLists.getApply_list() : new ArrayList<SystemMessage2.DataLists.Apply>();
                    actionHandle.handleActionSuccess(httpFlag, apply_list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 活动投诉接口
     *
     * @param activity_id
     * @param content
     * @param httpFlag
     */
    public void requestEventReport(String activity_id, String content, String httpFlag) {
        // User/event_report with the report text. Whenever onParse runs, the handler gets the same
        // fixed confirmation string, whatever the response says.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "User");
        map.put("act", "event_report");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("activity_id", activity_id);
        map.put("content", content);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                actionHandle.handleActionSuccess(httpFlag, "举报成功");
            }
        });
    }


    /**
     * 群举报
     *
     * @param groupid
     * @param content
     * @param httpFlag
     */
    public void requestGroupJubao(String groupid, String content, String httpFlag) {
        // Group/group_report. Like requestEventReport, the handler receives the fixed confirmation
        // string without looking at the response.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "group_report");
        map.put("groupid", groupid);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("content", content);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                actionHandle.handleActionSuccess(httpFlag, "举报成功");
            }
        });

    }

    /**
     * 第三方账户绑定
     *
     * @param token
     * @param platfor 绑定账户的平台
     * @param sign    标记
     * @param httpFlag
     */
    public void bound_ThirdParty(String token, String platfor, int sign, String httpFlag) {
        // User/third_bind. sign is sent as its decimal text, so 1 becomes "1", and the raw
        // response is passed on.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "User");
        map.put("act", "third_bind");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("token", token);
        map.put("platfor", platfor);
        map.put("sign", sign + "");
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws JsonParseException, JsonSyntaxException, JsonIOException {
                MLog.i("ssss", "-------分享设置JSON=" + result);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }

    /**
     * 广告图接口
     */

    public void requestAdverise(final String httpFlag) {

        // User/adver_img needs no uid. The callback never calls the handler; its only effects are
        // the downloaded image and the stored file name.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "User");
        map.put("act", "adver_img");
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);


        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override

            public void onParse(String result) throws Exception {
                MLog.i("ssss", "-------获取广告图片JSON=" + result);
                // Continues only when code is "0". The file name is the last "/"-separated part of
                // the url, so a url ending "/img/ad.png" gives "ad.png"; a trailing "/" is skipped
                // because split drops trailing empty strings.
                if (JsonUtils.getSuccessData(result, "code").equals("0")) {//如果返回成功
                    String data = JsonUtils.getSuccessData(result, "data");
                    String url = JsonUtils.getSuccessData(data, "url");
                    String[] ss = url.split("/");
                    String advertise_name = ss[ss.length - 1];
                    //图片文件名变化时下载新图片，并把文件名存入SP
                    if (!advertise_name.equals(PreferenceHelper.getString("advertise_name", ""))) {
                        MLog.i("ssss", "广告图片变了");
                        // The cache directory is created before the save, and the new name is
                        // stored only after saveBitmap returns. If the save throws, the old name
                        // stays and the next call tries the download again.
                        FileHelper.creatDir(Constants.ImageCachePath);
                        FileHelper.saveBitmap(Constants.ImageCachePath, advertise_name, url);
                        PreferenceHelper.putString("advertise_name", advertise_name);
                    }
                }
            }
        });
    }

    /**
     * 注销
     *
     * @param httpFlag
     */
    public void LogOut(final String httpFlag) {

        // User/login_out for the current user; the raw response goes to the handler.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "User");
        map.put("act", "login_out");
        map.put("uid", UserInfo.getInstance().getUid());

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws JsonParseException,
                    JsonSyntaxException, JsonIOException {
                MLog.e("juba_dev", "------------->>>>>>" + result);
                actionHandle.handleActionSuccess(httpFlag, result);
            }

        });
    }


    /**
     * 获取七牛云存储的token
     *
     * @param httpFlag
     */

    public void getQiNiuToken(final String httpFlag) {
        // Qiniu/token. This is the only map-based request here that passes 0 instead of 1 to
        // HttpRequestProvider.request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("mod", "Qiniu");
        map.put("act", "token");

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(0, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                String data = JsonUtils.getSuccessData(result, "data");

                Gson gson = new MyGsonBuilder().createGson();
                QiNiuTokenBean bean = gson.fromJson(data, QiNiuTokenBean.class);
                // The original token from the data part is stored app-wide through
                // MyApplication.setQiNiuToken, so code that uploads reads it from there rather
                // than from the handler, which gets only null.
                MyApplication.setQiNiuToken(bean.getOriginalToken());
                MLog.i("bean", "qiniu token received");

                // Success and then finish are both called from onParse, in that order.
                actionHandle.handleActionSuccess(httpFlag, null);
                actionHandle.handleActionFinish(httpFlag, null);
            }
        });
    }

    /**
     * 请求七牛云存储的token，只记录结果
     *
     * @param httpFlag
     */


    public void JuShuogetQiNiuToken(final String httpFlag) {
        // Same Qiniu/token operation, sent without uid and with 1. The response is only logged; it
        // is neither stored nor passed to the handler.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Qiniu");
        map.put("act", "token");

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                MLog.i("juba_qiniu", "qiniu token response received");
            }
        });
    }

    /**
     * 上传图片信息到服务器
     *
     * @param httpFlag
     * @param jsonMessage
     */
    public void postUploadImageMessageToService(final String httpFlag, Object jsonMessage) {

        // Uses requestJson with the operation written into the url query (app=api, mod=Qiniu,
        // act=storage) instead of a parameter map; jsonMessage is passed on as the request object.
        HttpRequestProvider client = new HttpRequestProvider(context,
                actionHandle, httpFlag);
        String url = Apis.HOST + "?app=api&mod=Qiniu&act=storage";
        client.requestJson(jsonMessage, url, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws JsonParseException,
                    JsonSyntaxException, JsonIOException {
                // The raw response goes to success, then finish is called with null, in that
                // order.
                actionHandle.handleActionSuccess(httpFlag, result);
                actionHandle.handleActionFinish(httpFlag, null);
            }
        });
    }

    /**
     * 传递到服务器的feed图片显示
     *
     * @param jsonMessage
     */
    public void PostFeedImageMessageToService(final String httpFlag, Object jsonMessage, String versionName) {


        // Feed/stor_img, with platform=Android and the caller's versionName appended to the url
        // exactly as given.
        HttpRequestProvider client = new HttpRequestProvider(context,
                actionHandle, httpFlag);
        String url = Apis.HOST
                + "?app=api&mod=Feed&act=stor_img&platform=Android&version=" + versionName;

        client.requestJson(jsonMessage, url, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws JsonParseException,
                    JsonSyntaxException, JsonIOException {
                // Same success-then-finish order as postUploadImageMessageToService.
                actionHandle.handleActionSuccess(httpFlag, result);
                actionHandle.handleActionFinish(httpFlag, null);
            }

        });
    }


    public void groupPostUploadImageMessageToService(final String httpFlag, Object jsonMessage) {


        // Group/stor_img through requestJson, with the same success-then-finish order as the other
        // two upload methods.
        HttpRequestProvider client = new HttpRequestProvider(context,
                actionHandle, httpFlag);
        String url = Apis.HOST + "?app=api&mod=Group&act=stor_img";

        client.requestJson(jsonMessage, url, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws JsonParseException,
                    JsonSyntaxException, JsonIOException {
                actionHandle.handleActionSuccess(httpFlag, result);
                actionHandle.handleActionFinish(httpFlag, null);
            }
        });
    }


    /**
     * 聚享了顶部滑动图片
     *
     * @param httpFlag
     */
    public void requestSpecialColumn(final String httpFlag, final String mod) {
        // mod comes from the caller and act is always special_column, so one method serves any
        // module's column strip.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", mod);
        map.put("act", "special_column");

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                ListResult listResult = new ListResult();
                // The save name depends on mod: "Point" saves under "requestPointColumn", and any
                // other mod under "requestSpecialColumn". The save happens before the code check.
                if (mod.equals("Point")) {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "requestPointColumn", result);

                } else {
                    FileHelper.saveStringToFile(Constants.SDFilePath, "requestSpecialColumn", result);
                }
                String code = JsonUtils.getSuccessData(result, "code");
                // Only code "0" reaches the handler with the column list; any other code produces
                // no callback.
                if (code.equals("0")) { //成功

                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");
                    Gson gson = new MyGsonBuilder().createGson();
                    // SpecialColumn wraps the list, and only its getList() is delivered.
                    SpecialColumn specialColumn = gson.fromJson(dataStr, SpecialColumn.class);
                    ArrayList<SpecialColumn.Column> list = specialColumn.getList();
                    actionHandle.handleActionSuccess(httpFlag, list);
                }
            }

        });
    }

    /**
     * User/send_chat. The "uid" key is filled from the mid argument rather than UserInfo, and the
     * empty onParse means callers get no success callback.
     */
    public void sendUmMessage(final String flag, String type, String info_type, String fid, String uname, String act_title, String group_id, String mid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "User");
        map.put("act", "send_chat");
        map.put("type", type);
        map.put("info_type", info_type);
        map.put("fid", fid);
        map.put("uname", uname);
        map.put("uid", mid);
        map.put("act_title", act_title);
        map.put("group_id", group_id);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, flag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

            }
        });

    }

    /**
     * 预请求聚享LvData接口
     *
     * @param district_id
     * @param httpFlag
     */
    public void requestJuShuoLvData(String district_id, final String httpFlag, int page, final int count, final String channelId) {
        // Feed/lists page with uid, stored location and channel id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "lists");
        map.put("page", "" + page);
        map.put("count", "" + count);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));
        map.put("channelid", channelId);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                //网络请求成功之后，更新JushuoListView.
                FileHelper.saveStringToFile(Constants.SDFilePath, "JushuoListView", result);
                // The response is saved under "JushuoListView" for every flag before this branch.
                // Only "JushuoListView" and "JushuoListView_delete" parse and report, in the same
                // way, and only when code is "0".
                if ("JushuoListView".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功

                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");

                        Gson gson = new MyGsonBuilder().createGson();
                        // JuShuoDatas is built from the "data" field.
                        JuShuoListViewBean.JuShuoDatas juShuoDatas = gson.fromJson(dataStr, JuShuoListViewBean.JuShuoDatas.class);
                        actionHandle.handleActionSuccess(httpFlag, juShuoDatas);
                    }
                } else if ("JushuoListView_delete".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功

                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        JuShuoListViewBean.JuShuoDatas juShuoDatas = gson.fromJson(dataStr, JuShuoListViewBean.JuShuoDatas.class);
                        actionHandle.handleActionSuccess(httpFlag, juShuoDatas);
                    }
                }
            }
        });
    }

    /**
     * 预请求聚享ViewPager数据接口
     *
     * @param district_id
     * @param httpFlag
     */
    public void requestJuShuoVpData(String district_id, final String httpFlag, final String channelId) {
        // Feed/special_column with uid and channel id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "special_column");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("channelid", channelId);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                ListResult listResult = new ListResult();

                //更新ViewPageData
                FileHelper.saveStringToFile(Constants.SDFilePath, "JushuoViewPager", result);
                // Saved under "JushuoViewPager" for any flag, but parsed and reported only for
                // that same flag with code "0".
                if ("JushuoViewPager".equals(httpFlag)) {

                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功

                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");

                        //下面的gson解析中只能识别Model中的List<>属性名字，不能识别单单的List,所以要做json转换
                        dataStr = "{\"list\":" + dataStr + "}";

                        Gson gson = new MyGsonBuilder().createGson();
                        // With data [x,y], the wrapped text {"list":[x,y]} gives a JsSpecialColumn
                        // whose getList() holds two columns.
                        JsSpecialColumn specialColumn = gson.fromJson(dataStr, JsSpecialColumn.class);
                        List<JsSpecialColumn.Column> list = specialColumn.getList();
                        actionHandle.handleActionSuccess(httpFlag, list);
                    }
                }
            }

        });
    }


    /**
     * 获取布水信息详情
     *
     * @param feed_id
     * @param httpFlag
     */
    public void requestFeedInfo(final String feed_id, final String httpFlag) {
        // Feed/detail for one feed, with uid and stored location.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "detail");
        map.put("feed_id", feed_id);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                MLog.i("feed2640", result);
                // The full response is saved under the feed id in Constants.SD_DETAILS_FEED_Path
                // before parsing.
                FileHelper.saveStringToFile(Constants.SD_DETAILS_FEED_Path, feed_id, result);

                String dataStr = JsonUtils.getSuccessData(result, "data");

                Gson gson = new MyGsonBuilder().createGson();
                FeedInfo feedInfo = gson.fromJson(dataStr, FeedInfo.class);

                actionHandle.handleActionSuccess(httpFlag, feedInfo);
            }
        });
    }

    /**
     * 获取布水信息评论列表
     *
     * @param feedId
     * @param httpFlag
     * @param page
     * @param count
     */
    public void requestFeedCommentList(final String feedId, final String httpFlag, int page, int count) {
        // Feed/comment with action "list" selects the listing variant; page and count are sent via
        // String.valueOf.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "comment");
        map.put("action", "list");
        map.put("feed_id", feedId);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("page", String.valueOf(page));
        map.put("count", String.valueOf(count));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                ListResult listResult = new ListResult();

                // Only flag "feedCommentList" with code "0" is handled. The response is saved
                // after the parse, under "feedCommentList" plus the feed id, then reported.
                if ("feedCommentList".equals(httpFlag)) {
                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功

                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");

                        Gson gson = new MyGsonBuilder().createGson();
                        JuShuoComList juShuoComList = gson.fromJson(dataStr, JuShuoComList.class);

                        FileHelper.saveStringToFile(Constants.SD_DETAILS_FEED_Path, "feedCommentList" + feedId, result);
                        actionHandle.handleActionSuccess(httpFlag, juShuoComList);
                    }
                }
            }
        });
    }

    /**
     * 添加布水信息评论
     *
     * @param feedId
     * @param httpFlag
     * @param content
     */
    public void requestAddFeedComment(final String feedId, final String httpFlag, String content) {
        // Feed/comment with action "add". The comment text is sent under "feed_comment_text".
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "comment");
        map.put("action", "add");
        map.put("feed_id", feedId);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("feed_comment_text", content);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                // Reports the literal "succeed" only for flag "addfeedComment" and code "0"; any
                // other flag or code gives no callback.
                if ("addfeedComment".equals(httpFlag)) {
                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功
                        actionHandle.handleActionSuccess(httpFlag, "succeed");
                    }
                }
            }
        });
    }

    /**
     * 聚享了分享图片
     *
     * @param map
     * @param httpFlag
     */
    public void requestPublishJushuo(Map<String, String> map, final String httpFlag) {
        // Writes mod, act and uid into the caller's map, overwriting those keys, and passes the
        // raw response on.
        map.put("mod", "Feed");
        map.put("act", "add");
        map.put("uid", UserInfo.getInstance().getUid());

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) {
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });

    }

    /**
     * 获取其他Kol的聚享
     *
     * @param uid
     * @param httpFlag
     */
    public void requestOtherFeeds(final String uid, final String httpFlag, int page,
                                  final int count) {
        // Feed/listByUser for the given user, sent as "user_id"; the current user's uid is not
        // added.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "listByUser");
        map.put("user_id", uid);
        map.put("page", String.valueOf(page));
        map.put("count", String.valueOf(count));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {

                // Flags "otherFeeds" and "otherFeeds_delectJushuo" are handled the same way, only
                // on code "0", and nothing is saved.
                if ("otherFeeds".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功

                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");

                        Gson gson = new MyGsonBuilder().createGson();
                        JuShuoListViewBean.JuShuoDatas juShuoDatas = gson.fromJson(dataStr, JuShuoListViewBean.JuShuoDatas.class);
                        actionHandle.handleActionSuccess(httpFlag, juShuoDatas);

                    }
                } else if ("otherFeeds_delectJushuo".equals(httpFlag)) { //删除聚享
                    ListResult listResult = new ListResult();
                    String code = JsonUtils.getSuccessData(result, "code");

                    if (code.equals("0")) { //成功
                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        JuShuoListViewBean.JuShuoDatas juShuoDatas = gson.fromJson(dataStr, JuShuoListViewBean.JuShuoDatas.class);
                        actionHandle.handleActionSuccess(httpFlag, juShuoDatas);
                    }
                }
            }

        });
    }

    /**
     * 获取群信息
     *
     * @param httpFlag
     * @param groupid
     */
    public void getGroupDetailInfo(final String httpFlag, final String groupid) {
        // Group/detail for one group, with uid and stored location.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "detail");
        map.put("groupid", groupid);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override

            public void onParse(String result) throws Exception {

                ListResult listResult = new ListResult();

                // Only flag "getGroupDetailInfo" with code "0" continues. The data text is saved
                // under "getGroupDetailInfo" plus the group id before parsing.
                if ("getGroupDetailInfo".equals(httpFlag)) {
                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功

                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");

                        FileHelper.saveStringToFile(Constants.SDFilePath, "getGroupDetailInfo" + groupid, dataStr);
                        MLog.i("getGroupDetailInfo------", dataStr);

                        Gson gson = new MyGsonBuilder().createGson();
                        GroupDetailInfo info = gson.fromJson(dataStr, GroupDetailInfo.class);
                        // info.toString() for the log throws if the data parsed to null, before
                        // the handler is called.
                        MLog.i("getGroupDetailInfo", info.toString());

                        actionHandle.handleActionSuccess(httpFlag, info);
                    }
                }
            }
        });
    }


    /**
     * 群ViewPager
     *
     * @param httpFlag
     */
    public void requestGroupVpData(final String httpFlag) {
        // Group/special_column without uid or location.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "special_column");
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {

                ListResult listResult = new ListResult();
                // Saved under "GroupViewPager" for any flag, before the flag and code checks.
                FileHelper.saveStringToFile(Constants.SDFilePath, "GroupViewPager", result);

                if ("GroupViewPager".equals(httpFlag)) {
                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功

                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");

                        //下面的gson解析中只能识别Model中的List<>属性名字，不能识别单单的List,所以要做json转换
                        dataStr = "{\"list\":" + dataStr + "}";

                        Gson gson = new MyGsonBuilder().createGson();
                        // The wrapped {"list":...} text fills GpSpecialColumn's list, and only
                        // that list is delivered.
                        GpSpecialColumn specialColumn = gson.fromJson(dataStr, GpSpecialColumn.class);
                        List<GpSpecialColumn.Column> list = specialColumn.getList();
                        actionHandle.handleActionSuccess(httpFlag, list);
                    }
                }
            }

        });
    }

    /**
     * 查询群列表
     *
     * @param httpFlag
     * @param city_id  城市id
     */
    public void requestGroupLvData(final String httpFlag, String city_id, int page, final int count) {

        // Group/lists with action "index" selects the city-wide listing; page and count go through
        // String.valueOf.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "lists");
        map.put("action", "index");
        map.put("city_id", city_id);
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));
        map.put("page", String.valueOf(page));
        map.put("count", String.valueOf(count));
        map.put("uid", UserInfo.getInstance().getUid());
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {

                // Only page 1 is saved, under "GroupListView", so later pages never replace the
                // first-page copy. The save runs for any flag.
                if (page == 1)
                    FileHelper.saveStringToFile(Constants.SDFilePath, "GroupListView", result);


                // "GroupListView" and "GroupListView_resume" are handled the same way, only on
                // code "0"; other flags get no callback.
                if ("GroupListView".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功

                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");

                        Gson gson = new MyGsonBuilder().createGson();
                        GroupListViewBean.GroupShuoDatas groupShuoDatas = gson.fromJson(dataStr, GroupListViewBean.GroupShuoDatas.class);
                        actionHandle.handleActionSuccess(httpFlag, groupShuoDatas);
                    }
                } else if ("GroupListView_resume".equals(httpFlag)) {
                    ListResult listResult = new ListResult();
                    String code = JsonUtils.getSuccessData(result, "code");
                    if (code.equals("0")) { //成功

                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        GroupListViewBean.GroupShuoDatas groupShuoDatas = gson.fromJson(dataStr, GroupListViewBean.GroupShuoDatas.class);
                        actionHandle.handleActionSuccess(httpFlag, groupShuoDatas);
                    }


                }


            }

        });
    }


    /**
     * 获取群信息加载图片Url
     *
     * @param groupId
     * @param httpFlag
     */
    public void getGroupInfoPicList(final String groupId, final String httpFlag) {
        // Qiniu/group_photo for one group. The result is not saved and is parsed into generic
        // maps, with numbers as Double.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Qiniu");
        map.put("act", "group_photo");
        map.put("groupid", groupId);
        map.put("uid", UserInfo.getInstance().getUid());

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                String dataStr = JsonUtils.getSuccessData(result, "data");

                Type type = new TypeToken<List<Map<String, Object>>>() {
                }.getType();
                Gson gson = new MyGsonBuilder().createGson();
                List<Map<String, Object>> list = gson.fromJson(dataStr, type);

                actionHandle.handleActionSuccess(httpFlag, list);
            }
        });
    }

    /**
     * 请求群分类列表
     *
     * @param httpFlag
     */
    public void requestTableData(final String httpFlag) {
        // Group/get_tags takes no user or group parameters.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "get_tags");

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                String dataStr = JsonUtils.getSuccessData(result, "data");
                // The bare data array is wrapped so Gson fills GroupTables' data field: [t1,t2]
                // becomes {"data":[t1,t2]}, and getData() returns two entries.
                dataStr = "{\"data\":" + dataStr + "}";
                Gson gson = new MyGsonBuilder().createGson();
                GroupTables groupTables = gson.fromJson(dataStr, GroupTables.class);
                List<GroupTables.Datas> list = groupTables.getData();
                actionHandle.handleActionSuccess(httpFlag, list);
            }

        });
    }


    /**
     * 创建一个群
     *
     * @param http
     * @param httpFlag
     */
    public void requestCreateGroup(Map<String, String> http, final String httpFlag) {

        // Writes mod, act and uid into the caller's map, overwriting those keys.
        http.put("mod", "Group");
        http.put("act", "add");
        http.put("uid", UserInfo.getInstance().getUid());
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, http, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                ListResult listResult = new ListResult();
                listResult.parse(result);

                Gson gson = new MyGsonBuilder().createGson();
                // GroupInfo is parsed from the whole response, not its "data" field. The int from
                // getData().getGroup_id() is sent as a string, so 42 becomes "42".
                GroupInfo groupInfo = gson.fromJson(result, GroupInfo.class);
                int group_id = groupInfo.getData().getGroup_id();

                actionHandle.handleActionSuccess(httpFlag, group_id + "");
            }
        });
    }

    /**
     * 删除js
     *
     * @param feedId
     * @param httpFlag
     */
    public void delectJushuo(final String feedId, final String httpFlag) {
        // Feed/del for one feed of the current user.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Feed");
        map.put("act", "del");
        map.put("uid", UserInfo.getInstance().getUid());
        map.put("feed_id", feedId);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                // Only code "0" calls the handler, and the result is "0" itself.
                String code = JsonUtils.getSuccessData(result, "code");

                if (code.equals("0")) { //成功
                    actionHandle.handleActionSuccess(httpFlag, code);

                }


            }

        });
    }


    /**
     * 邀请群成员
     *
     * @param group_id
     * @param uids
     * @param httpFlag
     */

    public void requestInvitePerson(final String httpFlag, String group_id, String uids) {
        // Group/invite_join. The uids string is sent as given, and the current user's uid is not
        // added.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "invite_join");
        map.put("groupid", group_id);
        map.put("uids", uids);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                String data = "";
                // Both outcomes reach the handler: code "0" gives a fixed success message, and
                // anything else gives the server's desc text, so the caller can display whichever
                // string arrives.
                if (JsonUtils.getSuccessData(result, "code").equals("0")) {   //如果获取成功
                    data = "邀请成功！";
                } else {
                    data = JsonUtils.getSuccessData(result, "desc");
                }
                actionHandle.handleActionSuccess(httpFlag, data);

            }

        });
    }

    /**
     * 删除群成员
     */
    public void requestDeleteGroupMemeber(final String httpFlag, String group_id, String uids) {

        // Group/del_members with the group id and uids string. The handler is called, with "0",
        // only when code is "0".
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "del_members");
        map.put("groupid", group_id);
        map.put("uids", uids);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {


                String code = JsonUtils.getSuccessData(result, "code");

                if (code.equals("0")) { //成功
                    actionHandle.handleActionSuccess(httpFlag, code);

                }

            }

        });
    }


    /**
     * 退出群组
     *
     * @param httpFlag
     */
    public void exitGroup(String groupId, final String httpFlag) {

        // Group/ext_group for the current user. As with member deletion, only code "0" calls the
        // handler, passing "0".
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "ext_group");
        map.put("groupid", groupId);
        map.put("uid", UserInfo.getInstance().getUid());

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {


                String code = JsonUtils.getSuccessData(result, "code");

                if (code.equals("0")) { //成功
                    actionHandle.handleActionSuccess(httpFlag, code);

                }

            }

        });
    }


    /**
     * 请求群成员
     */
    public void requestGroupMemeber(String groupId, final String httpFlag) {

        // Group/group_members for one group. GroupMember is parsed from the "data" field with no
        // code check.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "group_members");
        map.put("groupid", groupId);
        map.put("uid", UserInfo.getInstance().getUid());

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                String dataStr = JsonUtils.getSuccessData(result, "data");

                Gson gson = new MyGsonBuilder().createGson();
                GroupMember groupMember = gson.fromJson(dataStr, GroupMember.class);
                actionHandle.handleActionSuccess(httpFlag, groupMember);
            }

        });
    }


    /**
     * 请求群好友
     */
    public void requestGroupFriend(String groupId, final String httpFlag) {

        // Group/my_friends for one group. The TypeToken keeps List<MyFriend> so Gson builds
        // MyFriend objects.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "my_friends");
        map.put("groupid", groupId);
        map.put("uid", UserInfo.getInstance().getUid());

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                String dataStr = JsonUtils.getSuccessData(result, "data");

                Type type = new TypeToken<List<MyFriend>>() {
                }.getType();
                Gson gson = new MyGsonBuilder().createGson();
                List<MyFriend> list = gson.fromJson(dataStr, type);
                actionHandle.handleActionSuccess(httpFlag, list);

            }

        });
    }


    /*
     * 请求群为公开还是私有
     */
    public void requestGroupType(String groupId, final String httpFlag) {
        // Msg/group_type for one group. The handler gets the raw data text with no parsing.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Msg");
        map.put("act", "group_type");
        map.put("groupid", groupId);


        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                String dataStr = JsonUtils.getSuccessData(result, "data");
                actionHandle.handleActionSuccess(httpFlag, dataStr);

            }
        });

    }


    /*
     * 群聊更改群名字
     */
    public void requestChangeGroupname(String group_id, String group_name, final String httpFlag) {
        // User/up_huanxin_group with the group id and new name. The callback shows a short Toast
        // on the stored context and does not call the handler.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "User");
        map.put("act", "up_huanxin_group");
        map.put("groupid", group_id);
        map.put("group_name", group_name);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                JsonUtils.getSuccessData(result, "data");

                Toast.makeText(context, "名字改变成功", Toast.LENGTH_SHORT).show();

            }

        });
    }


    /**
     * 请求我的群
     *
     * @param httpFlag
     * @param city_id
     * @param page
     * @param count
     */

    public void requestMyGroups(final String uid, String city_id, final String user_id, final String httpFlag, int page, final int count) {
        // Group/lists with action "user" selects one user's groups. Both uid and user_id come from
        // the arguments rather than UserInfo.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "lists");
        map.put("action", "user");
        map.put("uid", uid);
        map.put("city_id", city_id);
        map.put("user_id", user_id);
        map.put("longitude", PreferenceHelper.getString("longitu", ""));
        map.put("latitude", PreferenceHelper.getString("latitu", ""));
        map.put("page", String.valueOf(page));
        map.put("count", String.valueOf(count));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

                ListResult listResult = new ListResult();
                String code = JsonUtils.getSuccessData(result, "code");
                // Only code "0" continues. The data text is saved under "requestMyGroups" plus uid
                // plus user_id before parsing.
                if (code.equals("0")) { //成功

                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");
                    FileHelper.saveStringToFile(Constants.SDFilePath, "requestMyGroups" + uid + user_id, dataStr);
                    Gson gson = new MyGsonBuilder().createGson();
                    GroupListViewBean.GroupShuoDatas groupShuoDatas = gson.fromJson(dataStr, GroupListViewBean.GroupShuoDatas.class);
                    actionHandle.handleActionSuccess(httpFlag, groupShuoDatas);

                }

            }

        });
    }

    /**
     * 删除群
     *
     * @param group_id
     * @param httpFlag
     */
    public void delectGroup(final String group_id, final String httpFlag) {

        // Group/del_group sends only the group id. The empty onParse means callers get no success
        // callback.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Group");
        map.put("act", "del_group");
        map.put("groupid", group_id);


        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {

            }

        });
    }


    /**
     * 根据city_name获取city_id
     *
     * @param city_name
     * @param httpFlag
     */
    public void requestCityId(String city_name, final String httpFlag) {
        // Activity/get_cityid looks a city up by name and needs no uid.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mod", "Activity");
        map.put("act", "get_cityid");
        map.put("city_name", city_name);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, httpFlag);
        client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                ListResult listResult = new ListResult();
                listResult.parse(result);

                String dataStr = JsonUtils.getSuccessData(result, "data");
                // city_id is read by a second getSuccessData call on the nested data text and
                // delivered as a string.
                String city_id = JsonUtils.getSuccessData(dataStr, "city_id");
                actionHandle.handleActionSuccess(httpFlag, city_id);


            }

        });
    }


}
