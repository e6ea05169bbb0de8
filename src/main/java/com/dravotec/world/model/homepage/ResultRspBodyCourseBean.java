/*
 * Wraps the list of course entries for a course response and is Serializable. Its CREATOR rebuilds
 * an instance from a Parcel by reading one typed list of CourseListBean through that type's
 * CREATOR.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultRspBodyCourseBean implements Serializable {

    /**
     * Starts empty so callers can add entries without a null check; the setter replaces the whole
     * list.
     */
    private List<CourseListBean> courseListBeenList=new ArrayList<>();

    public ResultRspBodyCourseBean() {
    }

    /**
     * Expects the parcel to hold only a typed list here. A list written as null comes back null.
     */
    protected ResultRspBodyCourseBean(Parcel in) {
        this.courseListBeenList = in.createTypedArrayList(CourseListBean.CREATOR);
    }

    public static final Parcelable.Creator<ResultRspBodyCourseBean> CREATOR = new Parcelable.Creator<ResultRspBodyCourseBean>() {
        @Override
        public ResultRspBodyCourseBean createFromParcel(Parcel source) {
            return new ResultRspBodyCourseBean(source);
        }

        @Override
        public ResultRspBodyCourseBean[] newArray(int size) {
            return new ResultRspBodyCourseBean[size];
        }
    };

    public List<CourseListBean> getCourseListBeenList() {
        return courseListBeenList;
    }

    public void setCourseListBeenList(List<CourseListBean> courseListBeenList) {
        this.courseListBeenList = courseListBeenList;
    }

}
