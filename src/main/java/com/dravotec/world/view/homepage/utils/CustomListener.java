/*
 * Single-method callback that receives the View of a custom layout to configure.
 */
package com.dravotec.world.view.homepage.utils;

import android.view.View;

/**
 * 自定义布局监听器
 */
public interface CustomListener {
    void customLayout(View v);
}
