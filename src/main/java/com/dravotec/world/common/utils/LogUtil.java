/*
 * Sends warnings and errors to Logcat, all under one shared tag.
 */
package com.dravotec.world.common.utils;

import android.util.Log;

import com.dravotec.world.common.url.Url;

/**
 * 日志: written only while Url.LOG is on.
 */
public class LogUtil {
    private static final String TAG = "dravotec";

    public static void w(String msg) {
        if (Url.LOG) {
            // String.valueOf turns a null message into the text null, so Log never receives null.
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (Url.LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
