/*
 * Holds one schedule slot for selection: a selected flag, two schedule ids, a teacher name and a
 * course time. The flag is stored as an int and IsSelected gives its boolean view. writeToParcel
 * writes the bean and the Parcel constructor reads it back in the same field order. The fields are
 * package-private, so classes in the same package can read and write them directly without the
 * setters.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeScheduleListBean implements Parcelable {

    /**
     * Only 1 counts as selected in IsSelected. 0 is the default, and any other value, such as 2,
     * also reads as not selected.
     */
    int isSelected = 0;//默认0
    long scheduleId;
    long stuScheduleId;//排课id
    String teacherName = "";
    String courseTime = "";

    public TimeScheduleListBean() {
    }

    /**
     * Reads an int, two longs and two strings, mirroring writeToParcel; changing only one side
     * shifts the later fields.
     */
    protected TimeScheduleListBean(Parcel in) {
        this.isSelected = in.readInt();
        this.scheduleId = in.readLong();
        this.stuScheduleId = in.readLong();
        this.teacherName = in.readString();
        this.courseTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isSelected);
        dest.writeLong(this.scheduleId);
        dest.writeLong(this.stuScheduleId);
        dest.writeString(this.teacherName);
        dest.writeString(this.courseTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimeScheduleListBean> CREATOR = new Creator<TimeScheduleListBean>() {
        @Override
        public TimeScheduleListBean createFromParcel(Parcel in) {
            return new TimeScheduleListBean(in);
        }

        @Override
        public TimeScheduleListBean[] newArray(int size) {
            return new TimeScheduleListBean[size];
        }
    };

    public long getStuScheduleId() {
        return stuScheduleId;
    }

    public void setStuScheduleId(long stuScheduleId) {
        this.stuScheduleId = stuScheduleId;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Computes a boxed Boolean from isSelected on each call: 1 gives true, while 0 or 2 give
     * false.
     */
    public Boolean IsSelected(){
        return isSelected==1;
    }

    @Override
    public String toString() {
        return "TimeScheduleListBean{" +
                "isSelected=" + isSelected +
                ", scheduleId=" + scheduleId +
                ", stuScheduleId=" + stuScheduleId +
                ", teacherName='" + teacherName + '\'' +
                ", courseTime='" + courseTime + '\'' +
                '}';
    }
}
