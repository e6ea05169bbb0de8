/*
 * Holds one city's name and its list of districts, the middle level between a province entry and
 * its district entries. Because the class is Serializable, a province, its cities and their
 * districts can be serialized together, provided the district type is serializable as well.
 */
package com.dravotec.world.model.homepage;

import java.io.Serializable;
import java.util.List;

/**
 * 机构城市实体类
 */
public class QueryLocationCityData implements Serializable {

    private String cityName;
    private List<QueryLocationDistrictData> districtList;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the held list itself; it is null until setDistrictList is called.
     */
    public List<QueryLocationDistrictData> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<QueryLocationDistrictData> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        return "QueryLocationCityData{" +
                "cityName='" + cityName + '\'' +
                ", districtList=" + districtList +
                '}';
    }
}
