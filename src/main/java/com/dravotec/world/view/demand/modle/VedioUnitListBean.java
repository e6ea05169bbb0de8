package com.dravotec.world.view.demand.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 独行课程的章节: one unit of recordCourseTimeVideos' unitList, filled by Gson, with its lessons.
 * Parcelable, so the unit list can be handed to ChapterFragment in its arguments.
 */
public class VedioUnitListBean implements Parcelable {

    private String unitName;
    private List<VedioTimeListBean> timeList;

    public VedioUnitListBean() {
    }

    protected VedioUnitListBean(Parcel in) {
        this.unitName = in.readString();
        this.timeList = in.createTypedArrayList(VedioTimeListBean.CREATOR);
    }

    public static final Creator<VedioUnitListBean> CREATOR = new Creator<VedioUnitListBean>() {
        @Override
        public VedioUnitListBean createFromParcel(Parcel in) {
            return new VedioUnitListBean(in);
        }

        @Override
        public VedioUnitListBean[] newArray(int size) {
            return new VedioUnitListBean[size];
        }
    };

    public String getUnitName() {
        return unitName;
    }

    public List<VedioTimeListBean> getTimeList() {
        return timeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the reading constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitName);
        dest.writeTypedList(this.timeList);
    }
}
