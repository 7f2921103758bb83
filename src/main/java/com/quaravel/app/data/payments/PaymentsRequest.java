/*
 * Loads the current user's coupons page by page and hands them to a PayThings listener. The
 * request callback parses the data field into a list of Coupon and calls handleActionSuccess with
 * the caller's httpFlag. That method only reacts to "mycoupon", so callers must pass that flag.
 * The listener must be set before a response arrives, and the finish callback for the same flag
 * tells it that loading has ended.
 */
package com.quaravel.app.data.payments;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.Coupon;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 付款
 */
public class PaymentsRequest implements HttpActionHandle {
    private Context mContext;
    private int deviceWidth;
    private PayThings mPayThings;

    public PayThings getPayThings() {
        return mPayThings;
    }

    public void setPayThings(PayThings mPayThings) {
        this.mPayThings = mPayThings;
    }

    public PaymentsRequest(Context ctx, int deviceWidth) {
        mContext = ctx;
        this.deviceWidth = deviceWidth;
    }

    @Override
    public void handleActionStart(String action, Object param) {
    }

    @Override
    public void handleActionFinish(String action, Object param) {
        // Only the coupon action signals the end of a refresh or load-more.
        if (action.equals("mycoupon")) {
            mPayThings.afterRefreshOrLoadmore();
        }
    }

    @Override
    public void handleActionError(String action, Object param) {

    }

    @Override
    public void handleActionSuccess(String action, Object param) {
        if (action.equals("mycoupon")) {
            // param is the list parsed in requestMyCoupon, not JSON.
            List<Coupon> dataList = (List<Coupon>) param;
            // mPayThings is called without a null check, so it must be set first.
            mPayThings.fillCouponListView(dataList);
        }
    }

    // ////////////////////////////// 我的优惠券 /////////////////////////////////
    public void requestMyCoupon(final String httpFlag, final int page, int count, String activity_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "User");
        params.put("act", "my_coupon");
        params.put("uid", UserInfo.getInstance().getUid());
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        // activity_id is forwarded as given alongside the paging values.
        params.put("activity_id", activity_id);
        HttpRequestProvider httpReq = new HttpRequestProvider(mContext, this, httpFlag);
        httpReq.request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
            @Override
            public void onParse(String jsonString) throws Exception {
                // No code check is made; the data field is parsed directly.
                String data = JsonUtils.getSuccessData(jsonString, "data");
                // A TypeToken is needed because the element type of a generic List is erased at
                // runtime, and Gson needs the full type to build Coupon objects.
                Type dataType = new TypeToken<List<Coupon>>() {
                }.getType();
                Gson gson = new MyGsonBuilder().createGson();
                List<Coupon> mlist = null;
                mlist = gson.fromJson(data, dataType);
                handleActionSuccess(httpFlag, mlist);
            }
        });
    }

    // 填充数据
    public interface PayThings {

        public void fillCouponListView(List<Coupon> mlist);

        public void afterRefreshOrLoadmore();

    }
}
