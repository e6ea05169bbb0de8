/*
 * Describes one session inside a live course's detail: its name, live time, type, reservation
 * flags and two schedule ids. It travels through a Parcel, with writeToParcel and the Parcel
 * constructor mirroring each other field by field. isAbout is kept only in memory and neither
 * method touches it, so it resets to false whenever the bean is rebuilt from a parcel.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**直播课程详情
 */

public class TimeListBean implements Parcelable {

    private String timeName="";
    private String liveTime="";
    private String isReservation="";//是否可预约
    private String liveType="";
    private long stuScheduleId;//排课id
    /**
     * scheduleId is a String while stuScheduleId and timeId are longs, parcelled with writeString
     * and writeLong. Changing either type means changing both parcel methods.
     */
    private String scheduleId="";//预约id
    private long timeId;
    private String whetherAttend="";//是否已预约

    /**
     * Not parcelled and not printed by toString, so a copy made through a Parcel always starts as
     * false.
     */
    private boolean isAbout=false;

    public TimeListBean() {
    }

    /**
     * Must read in the same order writeToParcel writes: four strings, a long, a string, a long and
     * a string. A mismatch shifts every later field.
     */
    protected TimeListBean(Parcel in) {
        this.timeName = in.readString();
        this.liveTime = in.readString();
        this.isReservation = in.readString();
        this.liveType = in.readString();
        this.stuScheduleId = in.readLong();
        this.scheduleId = in.readString();
        this.timeId = in.readLong();
        this.whetherAttend = in.readString();
    }

    public static final Creator<TimeListBean> CREATOR = new Creator<TimeListBean>() {
        @Override
        public TimeListBean createFromParcel(Parcel source) {
            return new TimeListBean(source);
        }

        @Override
        public TimeListBean[] newArray(int size) {
            return new TimeListBean[size];
        }
    };

    public boolean isAbout() {
        return isAbout;
    }

    public void setAbout(boolean about) {
        isAbout = about;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getIsReservation() {
        return isReservation;
    }

    /**
     * Unlike the other setters, returns the stored value, so a caller can assign it and use it in
     * one expression.
     */
    public String setIsReservation(String isReservation) {
        this.isReservation = isReservation;
        return this.isReservation;
    }

    public long getStuScheduleId() {
        return stuScheduleId;
    }

    public void setStuScheduleId(long stuScheduleId) {
        this.stuScheduleId = stuScheduleId;
    }

    public long getTimeId() {
        return timeId;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public String getWhetherAttend() {
        return whetherAttend;
    }

    public void setWhetherAttend(String whetherAttend) {
        this.whetherAttend = whetherAttend;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * Prints every parcelled field but leaves out isAbout. scheduleId is printed without quotes,
     * unlike the other strings.
     */
    @Override
    public String toString() {
        return "TimeListBean{" +
                "timeName='" + timeName + '\'' +
                ", liveTime='" + liveTime + '\'' +
                ", isReservation='" + isReservation + '\'' +
                ", liveType='" + liveType + '\'' +
                ", stuScheduleId=" + stuScheduleId +
                ", scheduleId=" + scheduleId +
                ", timeId=" + timeId +
                ", whetherAttend='" + whetherAttend + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added here must be read at the same position in the Parcel constructor; isAbout is
     * not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timeName);
        dest.writeString(this.liveTime);
        dest.writeString(this.isReservation);
        dest.writeString(this.liveType);
        dest.writeLong(this.stuScheduleId);
        dest.writeString(this.scheduleId);
        dest.writeLong(this.timeId);
        dest.writeString(this.whetherAttend);
    }
}
