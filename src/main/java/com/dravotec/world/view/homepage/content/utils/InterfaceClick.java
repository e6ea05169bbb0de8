/*
 * Single-method callback; ContentPopWindow invokes Click when its popup is dismissed.
 */
package com.dravotec.world.view.homepage.content.utils;

public interface InterfaceClick {
    void Click();
}
