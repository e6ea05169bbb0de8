/*
 * Holds what is needed to show one course session: domain, start time, course name, teaching mode,
 * session name, picture, student count, live room number and viewing token. Each field is a plain
 * value with a getter and a setter. As a Parcelable the bean can move between Android components.
 * writeToParcel and the Parcel constructor handle all nine fields in the same order, and they must
 * stay in step because a Parcel stores values by position only.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查看课程实体类
 */
public class LookCourseBean implements Parcelable {

    /**
     * None of the String fields has a default, so each is null until set; writeString and
     * readString carry a null through unchanged.
     */
    private String domainName;
    private String startTime;           //时间
    private String courseName;          //课程名称
    private String teachStyle;          //教学模式
    private String timeName;            //课时名称
    private String imageUrl;            //图片地址
    /**
     * The only non-String field. It starts at 0 and is written with writeInt and read with
     * readInt.
     */
    private int studentNum;             //学生人数
    private String number;              //直播课号
    private String studentClienttoken;  //直播观看token

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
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

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match LookCourseBean(Parcel), starting with domainName and
        // ending with studentClienttoken.
        dest.writeString(this.domainName);
        dest.writeString(this.startTime);
        dest.writeString(this.courseName);
        dest.writeString(this.teachStyle);
        dest.writeString(this.timeName);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.studentNum);
        dest.writeString(this.number);
        dest.writeString(this.studentClienttoken);
    }

    public LookCourseBean() {
    }

    /**
     * Reads each field back in the order it was written. A new field has to be added at the same
     * position here and in writeToParcel.
     */
    protected LookCourseBean(Parcel in) {
        this.domainName = in.readString();
        this.startTime = in.readString();
        this.courseName = in.readString();
        this.teachStyle = in.readString();
        this.timeName = in.readString();
        this.imageUrl = in.readString();
        this.studentNum = in.readInt();
        this.number = in.readString();
        this.studentClienttoken = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild a bean from a parcel, and newArray to make typed
     * arrays of this bean.
     */
    public static final Parcelable.Creator<LookCourseBean> CREATOR = new Parcelable.Creator<LookCourseBean>() {
        @Override
        public LookCourseBean createFromParcel(Parcel source) {
            return new LookCourseBean(source);
        }

        @Override
        public LookCourseBean[] newArray(int size) {
            return new LookCourseBean[size];
        }
    };
}
