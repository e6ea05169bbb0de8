package com.dravotec.world.view.homepage.utils;

/**
 * 选择器第一列的选项: its name is the text shown in the picker; id identifies the option.
 */
public class ProvinceBean implements IPickerViewData {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public long getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
