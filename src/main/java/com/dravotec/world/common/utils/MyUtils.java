/*
 * Starts a screen of the given activity class from the calling activity, with no extras.
 */
package com.dravotec.world.common.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 常用方法
 */
public class MyUtils {

    /** 跳转到cls */
    public static void setAndStartIntent(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }
}
