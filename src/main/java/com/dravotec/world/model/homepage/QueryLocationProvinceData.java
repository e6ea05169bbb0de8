/*
 * Top level of the location tree: a province name with its list of cities, each holding its own
 * districts. Being Serializable, a province and its nested lists can be written out in one piece,
 * and toString prints the nested lists through their own toString methods.
 */
package com.dravotec.world.model.homepage;

import java.io.Serializable;
import java.util.List;

/**
 * 机构省份实体类
 */
public class QueryLocationProvinceData implements Serializable {
    private String provinceName;
    private List<QueryLocationCityData> cityList;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Returns the held list itself, or null if setCityList has not been called.
     */
    public List<QueryLocationCityData> getCityList() {
        return cityList;
    }

    public void setCityList(List<QueryLocationCityData> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        return "QueryLocationProvinceData{" +
                "provinceName='" + provinceName + '\'' +
                ", cityList=" + cityList +
                '}';
    }
}
