package com.dravotec.world.view.homepage.utils;

/**
 * 联动data
 */
public interface IPickerViewData {

    /**
     * 内容
     */
    String getPickerViewText();
}
