// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): a billing service that can't be had here.
// Billing stand-in: every payment answers unpaid, as if the user cancelled it (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers the order unpaid: "resultStatus={6001};memo={...};result={}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
