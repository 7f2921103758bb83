/*
 * Publishes a party activity and reports the share image and share URL back to a DataControl
 * listener. publishParty builds the parameters, filling in a default text when none is given, and
 * posts them. On code 0 it passes the data field to handleActionSuccess, which reads share_img and
 * share_url and calls success. A null data string, an exception while reading, or a request error
 * calls faile instead. The listener must be set before any response, and handleActionSuccess
 * ignores the action string.
 */
package com.quaravel.app.data.publish;

import android.content.Context;

import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述: 发布
 */
public class PublishRequest implements HttpActionHandle {
    private Context mContext;
    private DataControl mDataControl;

    public PublishRequest(Context ctx) {
        mContext = ctx;
    }

    public void setDataControl(DataControl mDataControl) {
        this.mDataControl = mDataControl;
    }

    @Override
    public void handleActionStart(String action, Object param) {
    }

    @Override
    public void handleActionFinish(String action, Object param) {
    }

    @Override
    public void handleActionError(String action, Object param) {
        // Any error, for any action, is reported as a failure.
        mDataControl.faile();
    }

    @Override
    public void handleActionSuccess(String action, Object param) {

        try {
            // param is the string held in the data field, not the whole response, and both share
            // values are read from it.
            String json = (String) param;
            if (json != null) {
                String share_img = JsonUtils.getSuccessData(json, "share_img");
                String share_url = JsonUtils.getSuccessData(json, "share_url");
                mDataControl.success(share_img, share_url);
            } else {
                mDataControl.faile();
            }
        } catch (Exception e) {
            // Exceptions while reading the share fields count as a failure, so the caller hears
            // faile instead of nothing.
            e.printStackTrace();
            mDataControl.faile();
        }


    }

    public void publishParty(String httpFlag, String cityId, String soundText, String addressText, String xMoneyText,
                             String startBTime, String pay_way, String xBox, String yBox) {
        Map<String, String> params = new HashMap<String, String>();

        // An empty text is replaced by a fixed default invitation sentence, so the sound parameter
        // is never sent empty.
        if (soundText.equals("")) {
            soundText = "这位聚友正在酝酿酝酿最华丽的词藻，邀请你参加聚会。";
        }

        params.put("mod", "Activity");
        params.put("act", "add_party_act");
        params.put("uid", UserInfo.getInstance().getUid());
        params.put("city", cityId);
        params.put("sound", soundText);
        params.put("address", addressText);
        // The money text is sent as new_price.
        params.put("new_price", xMoneyText);
        // xBox is sent as longitude and yBox as latitude.
        params.put("longitude", xBox);
        params.put("latitude", yBox);
        params.put("sTime", startBTime);
        params.put("pay_way", pay_way);

        HttpRequestProvider httpReq = new HttpRequestProvider(mContext, this, httpFlag);
        httpReq.request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String jsonString) throws Exception {
                // Codes other than 0 trigger no success call here.
                int code = JsonUtils.getSuccessCode(jsonString, "code");
                if (code == 0) {
                    String data = JsonUtils.getSuccessData(jsonString, "data");
                    handleActionSuccess(httpFlag, data);
                }
            }
        });
    }

    // 填充数据
    public interface DataControl {

        public void success(String share_img, String share_url);

        public void faile();
    }
}
