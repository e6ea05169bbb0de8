/*
 * Single-method callback that receives the index of the item that was selected.
 */
package com.dravotec.world.view.homepage.utils;

/**
 * 条目选取监听器
 */

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
