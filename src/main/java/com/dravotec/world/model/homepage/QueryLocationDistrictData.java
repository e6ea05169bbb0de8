/*
 * A read-only district entry, Serializable so it can travel as an Intent or Bundle extra.
 */
package com.dravotec.world.model.homepage;

import java.io.Serializable;

/**
 * 机构区县实体类 (an entry of a city's districtList).
 */
public class QueryLocationDistrictData implements Serializable {

    private String districtName;
    /**
     * A primitive long, so an id that is not set reads as 0.
     */
    private long districtId;

    public String getDistrictName() {
        return districtName;
    }

    public long getDistrictId() {
        return districtId;
    }
}
