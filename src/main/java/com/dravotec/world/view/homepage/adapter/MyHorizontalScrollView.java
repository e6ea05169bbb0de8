/*
 * A HorizontalScrollView with only the two-argument constructor, so it can be inflated from layout
 * XML but not built in code without attributes.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滑动的分类栏 (id_horizontalScrollView in activity_horizontalscrollview)
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
