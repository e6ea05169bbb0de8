/*
 * Converts dp to whole pixels with the screen density.
 */
package com.dravotec.world.view.homepage.content;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DimenUtils {

    /**
     * dp 转 px (四舍五入)
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 3dp at density 1.5 gives 5px.
        return (int) (dp * density + 0.5f);
    }
}
