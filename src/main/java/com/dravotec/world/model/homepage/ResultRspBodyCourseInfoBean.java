/*
 * Wraps a single CourseInfoBoBean for the live-course detail response so it can pass through a
 * Parcel. writeToParcel stores it with writeParcelable, which records the class name along with
 * the contents. The Parcel constructor restores it with readParcelable using that class's loader.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**直播课程详情
 */

public class ResultRspBodyCourseInfoBean implements Parcelable {

    /**
     * Starts as a new instance, so getCourseInfoBoBean returns non-null until a setter or a parcel
     * supplies null.
     */
    private CourseInfoBoBean courseInfoBoBean = new CourseInfoBoBean();

    public ResultRspBodyCourseInfoBean() {
    }

    protected ResultRspBodyCourseInfoBean(Parcel in) {
        this.courseInfoBoBean = in.readParcelable(CourseInfoBoBean.class.getClassLoader());
    }

    public static final Creator<ResultRspBodyCourseInfoBean> CREATOR = new Creator<ResultRspBodyCourseInfoBean>() {
        @Override
        public ResultRspBodyCourseInfoBean createFromParcel(Parcel source) {
            return new ResultRspBodyCourseInfoBean(source);
        }

        @Override
        public ResultRspBodyCourseInfoBean[] newArray(int size) {
            return new ResultRspBodyCourseInfoBean[size];
        }
    };

    public CourseInfoBoBean getCourseInfoBoBean() {
        return courseInfoBoBean;
    }

    public void setCourseInfoBoBean(CourseInfoBoBean courseInfoBoBean) {
        this.courseInfoBoBean = courseInfoBoBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * If courseInfoBoBean is null, writeParcelable records null and the reading side gets null
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.courseInfoBoBean, flags);
    }
}
