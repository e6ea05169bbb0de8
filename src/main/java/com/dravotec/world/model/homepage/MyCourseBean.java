/*
 * Holds one of the user's courses, with its live-viewing fields (join link, live-type flag, client
 * join value, room number, token) next to its course name, time, style and picture. The fields are
 * public and also have getters and setters, so callers may use either. All eleven fields go
 * through the parcel in the same order on both sides.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的课程信息类
 */
public class MyCourseBean implements Parcelable{

    /**
     * The only int field, starting at 0. Every String field starts as "" rather than null, but a
     * setter or a null written into the parcel can still leave one null.
     */
    public int courseId;
    public String studentJoinUrl = "";            //直播观看链接
    public String liveType = "";                  //直播跳转标识
    public String clientJoin = "";
    public String startTime = "";
    public String courseName = "";
    public String teachStyle = "";
    public String timeName = "";
    public String imageUrl = "";
    public String number = "";
    public String studentClienttoken = "";

    public MyCourseBean() {
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeachStyle() {
        return teachStyle;
    }

    public void setTeachStyle(String teachStyle) {
        this.teachStyle = teachStyle;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStudentClienttoken() {
        return studentClienttoken;
    }

    public void setStudentClienttoken(String studentClienttoken) {
        this.studentClienttoken = studentClienttoken;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getStudentJoinUrl() {
        return studentJoinUrl;
    }

    public void setStudentJoinUrl(String studentJoinUrl) {
        this.studentJoinUrl = studentJoinUrl;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getClientJoin() {
        return clientJoin;
    }

    public void setClientJoin(String clientJoin) {
        this.clientJoin = clientJoin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes courseId as an int and then ten strings, from studentJoinUrl to
        // studentClienttoken. MyCourseBean(Parcel) must read them back in this same sequence.
        dest.writeInt(this.courseId);
        dest.writeString(this.studentJoinUrl);
        dest.writeString(this.liveType);
        dest.writeString(this.clientJoin);
        dest.writeString(this.startTime);
        dest.writeString(this.courseName);
        dest.writeString(this.teachStyle);
        dest.writeString(this.timeName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.number);
        dest.writeString(this.studentClienttoken);
    }

    /**
     * Replaces the "" defaults with whatever was written, so a field written as null reads back as
     * null.
     */
    protected MyCourseBean(Parcel in) {
        this.courseId = in.readInt();
        this.studentJoinUrl = in.readString();
        this.liveType = in.readString();
        this.clientJoin = in.readString();
        this.startTime = in.readString();
        this.courseName = in.readString();
        this.teachStyle = in.readString();
        this.timeName = in.readString();
        this.imageUrl = in.readString();
        this.number = in.readString();
        this.studentClienttoken = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild a bean from a parcel, and newArray to allocate a
     * typed array of this bean.
     */
    public static final Creator<MyCourseBean> CREATOR = new Creator<MyCourseBean>() {
        @Override
        public MyCourseBean createFromParcel(Parcel source) {
            return new MyCourseBean(source);
        }

        @Override
        public MyCourseBean[] newArray(int size) {
            return new MyCourseBean[size];
        }
    };
}
