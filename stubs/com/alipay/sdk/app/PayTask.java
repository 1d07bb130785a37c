/* Stand-in for Alipay's PayTask (billing, not to be had here): every payment answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Alipay's result status: 6001 = not paid (9000 would be paid). */
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
