/*
 * Sends a create-group request and turns the reply into a GroupTeamInfo. canBuildGroup posts the
 * caller's object as JSON through a new HttpRequestProvider. Its parse callback then pulls the
 * data field, maps it with the app's Gson setup, and reports to the shared HttpActionHandle under
 * the caller's httpFlag, first as success and then as finish.
 */
package com.quaravel.app.requestporvider;

import android.content.Context;

import com.google.gson.Gson;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.GroupTeamInfo;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.request.utils.Mod;
import com.quaravel.app.utils.JsonUtils;

public class RequestGroupInfoPorvider {
    private HttpActionHandle actionHandle;
    private Context context;

    public RequestGroupInfoPorvider(Context context, HttpActionHandle actionHandle) {
        this.context = context;
        this.actionHandle = actionHandle;
    }

    /**
     * 创建群组
     *
     * @param httpFlag 请求标记
     * @param jsonMessage 提交给服务器的json数据
     */
    public void canBuildGroup(final String httpFlag, Object jsonMessage) {
        // 默认传递的服务器json
        HttpRequestProvider httpRequestProvider = new HttpRequestProvider(context, actionHandle, httpFlag);
        // The act name "add" is written inline rather than taken from Act, so with mod Group the
        // query reads ?app=api&mod=Group&act=add.
        String url = Apis.HOST + "?app=" + Apis.APP + "&mod=" + Mod.GROUP + "&act=" + "add";

        httpRequestProvider.requestJson(jsonMessage, url, new HttpRequestProvider.DataParse() {

            @Override
            public void onParse(String result) throws Exception {
                String data = JsonUtils.getSuccessData(result, "data");
                Gson gson = new MyGsonBuilder().createGson();
                GroupTeamInfo groupinfo = gson.fromJson(data, GroupTeamInfo.class);
                actionHandle.handleActionSuccess(httpFlag, groupinfo);
                actionHandle.handleActionFinish(httpFlag, null);
            }
        });
    }
}
