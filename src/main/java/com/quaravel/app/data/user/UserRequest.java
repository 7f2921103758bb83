/*
 * Fetches one page of a user's activity comments and passes the parsed list to a registered
 * HandleUserRequest. requestEvaluation builds the form parameters and starts an
 * HttpRequestProvider with this object as its action handler. Its parse callback unwraps the
 * nested JSON, builds ActComment objects with Gson and calls handleActionSuccess itself, passing
 * the caller's httpFlag. Only the name act_comments reaches the listener, so results arrive only
 * when httpFlag is act_comments, and setMhandleUserRequest has to be called before a response
 * comes in.
 */
package com.quaravel.app.data.user;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.ActComment;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ************************************************************
 * 项目名称：Juba
 * 模块描述：获取用户的活动评价
 * ************************************************************
 */
public class UserRequest implements HttpActionHandle {

    private Context mContext;
    private int deviceWidth;
    private HandleUserRequest mhandleUserRequest;

    public void setMhandleUserRequest(HandleUserRequest mhandleUserRequest) {
        this.mhandleUserRequest = mhandleUserRequest;
    }

    public UserRequest(Context context,int deviceWidth) {
        this.mContext = context;
        this.deviceWidth=deviceWidth;
    }

    @Override
    public void handleActionStart(String name, Object data) {
    }

    @Override
    public void handleActionFinish(String name, Object data) {
        // Finish is forwarded only for act_comments; any other name is ignored.
        if (name.equals("act_comments")) {
            mhandleUserRequest.afterRequestEvaluationFinish();
        }
    }

    @Override
    public void handleActionSuccess(String name, Object data) {
        // The cast relies on the parse callback below, which passes a List<ActComment> as data.
        if (name.equals("act_comments")) {
            mhandleUserRequest.afterRequestEvaluationSuccess((List<ActComment>) data);
        }
    }

    @Override
    public void handleActionError(String name, Object data) {
    }

    /**
     *
     * @param httpFlag 请求所需要的Flag，请保证调用比如上啦加载更多功能时httpFlag一致
     * @param page 请求页面
     * @param count 请求数量
     * @param user_id 用户id
     */
    public void requestEvaluation(final String httpFlag,int page,int count,String user_id){
        // All values are sent as strings: mod and act pick the server action, and page and count
        // are converted as they are, so page 2 and count 10 become "2" and "10".
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "User");// 模块
        params.put("act", "act_comments");
        params.put("user_id",user_id);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        // A new provider is created for each call and tagged with httpFlag, which the callbacks
        // later receive as their name.
        HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);
        client.request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String result) throws Exception {
                // The list is nested three levels deep, under data, then event_list, then data
                // again; each step extracts from the string returned by the step before.
                String eventList= JsonUtils.getSuccessData(result, "data");
                String evalutionList= JsonUtils.getSuccessData(eventList, "event_list");
                String data= JsonUtils.getSuccessData(evalutionList, "data");
                // The TypeToken keeps the generic element type, so Gson builds ActComment objects
                // instead of untyped maps.
                Type type = new TypeToken<List<ActComment>>(){}.getType();
                Gson gson = new MyGsonBuilder().createGson();
                List<ActComment> commentList = gson.fromJson(data, type);
                // Success is reported with httpFlag as the name, so the listener is called only
                // when httpFlag equals act_comments.
                handleActionSuccess(httpFlag, commentList);
            }
        });
    }

    /**
     * Listener set through setMhandleUserRequest; completion and the parsed list arrive as
     * separate calls.
     */
    public interface HandleUserRequest{
        void afterRequestEvaluationFinish();
        void afterRequestEvaluationSuccess(List<ActComment> evaluationList);
    }

}
