/*
 * Parses server replies shaped as {RSP_HEAD:{Type,Msg},RSP_BODY:{...}}. It hands back the body
 * only when the head's Type is an accepted code; otherwise it shows Msg as a toast. JSON errors
 * are printed and turned into null or empty results rather than thrown, so callers must check what
 * comes back.
 */
package com.dravotec.world.common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public class JsonUtils {

    public static JSONObject getFirstFloor(JSONObject json, String codestr) {
        JSONObject createJson = null;
        try {
            createJson = json.getJSONObject(codestr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return createJson;
    }

    /**
     * The context must be an Activity, because the cast below throws ClassCastException, which is
     * not caught here. For example, with rightCode ["1"], Type "1" returns the RSP_BODY object,
     * while Type "0" toasts Msg and returns null. A missing RSP_HEAD returns null with no toast.
     */
    public static JSONObject preParse(Context context, String result, List<String> rightCode) {
        String stateCode = "Type", stateMsg = "Msg", stateParentCode = "RSP_HEAD", dataParentCode = "RSP_BODY";

        if (result == null) {
            Toast.makeText(context, "获取数据失败,请检查网络是否连接正确", Toast.LENGTH_SHORT).show();
            return null;
        }

        JSONObject results = null;

        try {
            JSONObject json = new JSONObject(result);
            JSONObject stateJson = json.getJSONObject(stateParentCode);

            String type = stateJson.getString(stateCode);

            Activity activity = (Activity) context;

            for (String code: rightCode) {
                if(type.equals(code)){
                    results = getFirstFloor(json, dataParentCode);
                    return results;
                }
            }

            // On a non-matching code the message of RSP_HEAD is shown as a toast.
            String msg = stateJson.getString(stateMsg);
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    public static JSONObject preParse(Context context, String result) {
        List<String> rightCode = new ArrayList<>();
        rightCode.add("1");

        return JsonUtils.preParse(context, result, rightCode);
    }

    /**
     * Returns the named array as JSON text, or "" when the key is absent or does not hold an
     * array.
     */
    public static String getJSONArray(JSONObject jsonData, String arr) {
        String jsonArr = "";
        try {
            JSONArray json = jsonData.getJSONArray(arr);
            jsonArr = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArr;
    }
}
