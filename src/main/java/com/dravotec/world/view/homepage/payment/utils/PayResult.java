package com.dravotec.world.view.homepage.payment.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果: wraps the map returned by PayTask.payV2 (keys resultStatus, result).
 * resultStatus "9000" means the payment succeeded.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    /**
     * 结果状态码
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 同步返回的结果信息
     */
    public String getResult() {
        return result;
    }
}
