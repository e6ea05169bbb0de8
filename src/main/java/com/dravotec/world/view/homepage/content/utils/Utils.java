/*
 * Reads the screen's width and height in pixels from the display metrics of the given context's
 * resources.
 */
package com.dravotec.world.view.homepage.content.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class Utils {

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度 (px)
     */
    public static int getUiheight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
