/*
 * A FrameLayout with the two standard view constructors, one for code and one for inflation from
 * XML, and no behaviour of its own.
 */
package com.dravotec.world.common.swipeback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout an activity implementing SwipeBackActivityBase owns.
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
