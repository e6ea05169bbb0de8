package com.dravotec.world.view.homepage.payment.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果: wraps the map returned by the auth call (keys resultStatus, result). The result
 * text is "key=value" pairs joined by "&", from which auth_code and result_code are read;
 * removeBrackets strips the double quotes around each value.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String[] resultValue = result.split("&");
        for (String value : resultValue) {
            if (value.startsWith("auth_code")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    private String getValue(String header, String data) {
        return data.substring(header.length());
    }

    /**
     * 结果状态码, "9000" 为成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 本次操作返回的结果码, "200" 为授权成功
     */
    public String getResultCode() {
        return resultCode;
    }

    /**
     * 授权码
     */
    public String getAuthCode() {
        return authCode;
    }
}
