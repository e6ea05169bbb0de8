/*
 * Groups the sessions of one unit in a live course's detail under a unit name. writeToParcel
 * writes the name and then the session list with writeTypedList. The Parcel constructor reads them
 * back in that order, rebuilding each TimeListBean through its CREATOR.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**直播课程详情
 */

public class UnitListBean implements Parcelable {

    private String unitName="";
    /**
     * Has no default, so it is null until set. A null list is parcelled as a marker and read back
     * as null, and toString then prints "null".
     */
    private List<TimeListBean> timeList;

    public UnitListBean() {
    }


    protected UnitListBean(Parcel in) {
        this.unitName = in.readString();
        this.timeList = in.createTypedArrayList(TimeListBean.CREATOR);
    }

    public static final Creator<UnitListBean> CREATOR = new Creator<UnitListBean>() {
        @Override
        public UnitListBean createFromParcel(Parcel source) {
            return new UnitListBean(source);
        }

        @Override
        public UnitListBean[] newArray(int size) {
            return new UnitListBean[size];
        }
    };

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it show in this bean.
     */
    public List<TimeListBean> getTimeListBeanList() {
        return timeList;
    }

    public void setTimeListBeanList(List<TimeListBean> timeList) {
        this.timeList = timeList;
    }

    @Override
    public String toString() {
        return "VedioUnitListBean{" +
                "unitName='" + unitName + '\'' +
                ", timeList=" + timeList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitName);
        dest.writeTypedList(this.timeList);
    }
}
