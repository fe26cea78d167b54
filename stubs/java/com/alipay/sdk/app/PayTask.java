// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no payment is made and no Alipay client or
// page is opened. pay() answers in Alipay's result format with resultStatus 6001 (the user cancelled),
// which the app treats as not paid. Only a test's own call to setNextResultStatusForTest may make the
// next pay() answer another status (e.g. "9000", paid); it applies to that one call.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Result status of a payment the user left: not paid. */
    public static final String STATUS_CANCELLED = "6001";

    private static String sNextResultStatus;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Pays {@code orderInfo}; blocks like the real call, so it is run off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = sNextResultStatus != null ? sNextResultStatus : STATUS_CANCELLED;
            sNextResultStatus = null;
        }
        String memo = STATUS_CANCELLED.equals(status) ? "cancelled" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }

    /** Test hook: the result status the next {@link #pay} answers with, once. */
    public static void setNextResultStatusForTest(String resultStatus) {
        synchronized (PayTask.class) {
            sNextResultStatus = resultStatus;
        }
    }
}
