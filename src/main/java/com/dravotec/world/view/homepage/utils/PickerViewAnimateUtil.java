/*
 * Maps a popup's gravity and in/out direction to a slide animation resource id; only bottom
 * gravity has animations.
 */
package com.dravotec.world.view.homepage.utils;

import android.view.Gravity;

import com.dravotec.world.R;

/**
 * 用于处理弹出层的动画信息
 */
public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 获取补间动画资源id
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animationResid;
        switch (gravity) {
            case Gravity.BOTTOM:
                animationResid = isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
                break;
            // Every other gravity yields INVALID (-1), which is not a resource id, so callers need
            // to check for it.
            default:
                animationResid = INVALID;
                break;

        }
        return animationResid;
    }
}
