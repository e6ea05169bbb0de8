/*
 * Carries one entry of a course list for display, and lets Android components pass that entry as a
 * Parcelable. The price is kept as a double and is turned into text only when it is read, always
 * with two decimal places. The parcel carries six fields: courseId, courseName, imageUrl,
 * timeCount, teachStyle and percentage. The Parcel constructor reads them back in the same order.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

/**
 * 课程列表信息
 */
public class CourseListBean implements Parcelable{

    /**
     * A boxed Long, so it may be null. It is parcelled with writeValue, which stores a type tag
     * and so can carry null as well.
     */
    private Long courseId;//课程Id

    private String courseName = "";//课程名称

    private String imageUrl = "";//课程图片Url地址

    /**
     * Stored as a raw number, but getPrice returns a formatted String, so the getter and the
     * setter use different types.
     */
    private double price;

    private String teachStyle = "";//教学类型

    private int timeCount;//总学时

    private String percentage;//百分比

    private int setTimes;//设置人数

    /**
     * A boxed Long with no default, so it is null until set, and unboxing it without a check
     * throws NullPointerException.
     */
    private Long buyCount;//购买人数

    /**
     * Also a boxed Long that is null until set, so unboxing it needs a null check first.
     */
    private Long buyLimit;//可以购买人数的上限值

    private String orderStat = "";//报名状态

    public CourseListBean() {
    }

    /**
     * Reads the six parcelled fields in the order writeToParcel writes them. readValue needs a
     * class loader to rebuild the boxed Long, so Long's class loader is passed.
     */
    protected CourseListBean(Parcel in) {
        this.courseId = (Long) in.readValue(Long.class.getClassLoader());
        this.courseName = in.readString();
        this.imageUrl = in.readString();
        this.timeCount = in.readInt();
        this.teachStyle = in.readString();
        this.percentage = in.readString();
    }

    public Long getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(Long buyCount) {
        this.buyCount = buyCount;
    }

    public Long getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(Long buyLimit) {
        this.buyLimit = buyLimit;
    }

    public String getOrderStat() {
        return orderStat;
    }

    public void setOrderStat(String orderStat) {
        this.orderStat = orderStat;
    }

    /**
     * A new "0.00" formatter is built on each call: 3 gives "3.00" and 12.5 gives "12.50". Extra
     * digits are rounded with DecimalFormat's default half-even mode, and the decimal separator
     * follows the default locale.
     */
    public String getPrice() {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    public String getTeachStyle() {
        return teachStyle;
    }

    public void setTeachStyle(String teachStyle) {
        this.teachStyle = teachStyle;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getSetTimes() {
        return setTimes;
    }

    public void setSetTimes(int setTimes) {
        this.setTimes = setTimes;
    }

    @Override
    public String toString() {
        // Prints only the six fields that go through the parcel, not the price, the counts or the
        // order status.
        return "CourseListBean{" +
                "courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", timeCount=" + timeCount +
                ", teachStyle='" + teachStyle + '\'' +
                ", percentage='" + percentage + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so that a null courseId can be written. The
        // order of these six writes must match the Parcel constructor.
        dest.writeValue(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.timeCount);
        dest.writeString(this.teachStyle);
        dest.writeString(this.percentage);
    }

    public static final Creator<CourseListBean> CREATOR = new Creator<CourseListBean>() {
        @Override
        public CourseListBean createFromParcel(Parcel source) {
            return new CourseListBean(source);
        }

        @Override
        public CourseListBean[] newArray(int size) {
            return new CourseListBean[size];
        }
    };
}
