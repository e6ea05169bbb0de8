/*
 * Single-method callback told of a dismissal, receiving the dismissed object untyped.
 */
package com.dravotec.world.view.homepage.utils;

public interface OnDismissListener {
    void onDismiss(Object o);
}
