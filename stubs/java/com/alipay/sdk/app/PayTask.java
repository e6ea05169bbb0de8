/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, written from this app's calls.
 * It is a billing stand-in: it takes no money and talks to no server.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order. Every payment is answered as cancelled by the user (resultStatus "6001"),
 * unless a test has called {@link #setPaidForTest}(true), in which case it is answered as paid
 * (resultStatus "9000"). The answer map has the keys resultStatus, result and memo.
 */
public class PayTask {

    private static volatile boolean sPaidForTest = false;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * For tests only: true makes every later payment answer paid, false (the default) cancelled.
     * Nothing in the app calls this.
     */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /**
     * Pays {@code orderInfo} (the signed order string from the server). Blocks until answered;
     * call it off the main thread. {@code isShowPayLoading} would show a progress indicator,
     * which this stand-in does not have.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (sPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "订单支付成功");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }
}
