/*
 * Sends the verification-code request and the change-password request for the current user's phone
 * number, and routes parsed results to an AfterGetData listener by httpFlag. The success dispatch
 * checks the listener for null, but the error path does not, so setAfterGetData must be called
 * before a request can fail.
 */
package com.quaravel.app.data.setting;

import android.content.Context;

import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class SettingRequest implements HttpActionHandle {

    /**
     * Null-checked only in handleActionSuccess.
     */
    private AfterGetData mAfterGetData;

    public void setAfterGetData(AfterGetData afterGetData) {
        mAfterGetData = afterGetData;
    }

    private Context mContext;
    private int mDeviceWidth;

    public SettingRequest(Context context, int deviceWidth) {
        mContext = context;
        mDeviceWidth = deviceWidth;
    }

    @Override
    public void handleActionError(String httpFlag, Object obj) {
        // Called for any failing request; a null listener here throws NullPointerException.
        mAfterGetData.getDataFail();
    }

    @Override
    public void handleActionStart(String httpFlag, Object obj) {
    }

    @Override
    public void handleActionFinish(String httpFlag, Object obj) {
    }

    @Override
    public void handleActionSuccess(String httpFlag, Object obj) {
        // Only the flags "getVerificationCode" and "changePassword" reach the listener, so
        // getverify and changePassword must be given these exact flags for their results to
        // arrive.
        if ("getVerificationCode".equals(httpFlag)) {
            if (mAfterGetData != null)
                mAfterGetData.setExpireTime(obj);
        } else if ("changePassword".equals(httpFlag)) {
            if (mAfterGetData != null)
                mAfterGetData.setPassWordSucceed(obj);
        }
    }

    public interface AfterGetData {
        void getDataFail();

        void setExpireTime(Object obj);

        void setPassWordSucceed(Object obj);
    }

    /**
     * 发送修改密码验证请求
     */
    public void getverify(final String httpFlag) {

        // The phone number is taken from the UserInfo instance, so the user must be loaded before
        // this call.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "User");
        params.put("act", "getverify_setpwd");
        params.put("phone", UserInfo.getInstance().getPhone());

        HttpRequestProvider client = new HttpRequestProvider(
                mContext, this, httpFlag);
        client.request(1, params,
                Apis.HOST, new HttpRequestProvider.DataParse() {
                    public void onParse(String response) throws Exception {
                        // Reads the "data" object, then its "verify" field, and hands that string
                        // to setExpireTime through dispatch.
                        String data = JsonUtils.getSuccessData(response, "data");
                        String expireTime = JsonUtils.getSuccessData(data, "verify");
                        handleActionSuccess(httpFlag, expireTime);
                    }
                });
    }

    /**
     * 修改密码请求
     *
     * @param password   新密码
     * @param rpassword  确认密码
     */
    public void changePassword(final String httpFlag, String password, String rpassword, String verify) {
        // Both entries are hashed with Util.Md5 before sending; this method does not compare
        // password with rpassword.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "User");
        params.put("act", "edit_password");
        params.put("phone", UserInfo.getInstance().getPhone());
        params.put("verify", verify);
        params.put("password", Util.Md5(password));
        params.put("rpassword", Util.Md5(rpassword));
        HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);
        client.request(1, params,
                Apis.HOST, new HttpRequestProvider.DataParse() {
                    public void onParse(String response) throws Exception {
                        // A success callback fires only when the response code is the string "0";
                        // any other code produces no callback from this parser.
                        if (JsonUtils.getSuccessData(response, "code").equals("0"))
                            handleActionSuccess(httpFlag, "");
                    }
                });
    }

}
