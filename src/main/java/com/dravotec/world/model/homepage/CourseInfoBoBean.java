/*
 * Holds one course's details, both as a row of the xUtils table "table_course" and as a Parcelable
 * that Android components can pass to each other. Only fields marked @Column map to table columns,
 * so the unit list is kept in memory and in parcels but not in the table row. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel is
 * a plain sequential stream with no field names.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "table_course")
public class CourseInfoBoBean implements Parcelable {

    /**
     * Primary key of the table row. It is neither written to nor read from the parcel, so a bean
     * built from a Parcel starts with id 0.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "courseType")
    private String courseType = "";//课程类型

    @Column(name = "courseId")
    private long courseId;//课程Id

    @Column(name = "courseName")
    private String courseName = "";//课程名称

    @Column(name = "price")
    private String price = "";//课程积分

    @Column(name = "imageUrl")
    private String imageUrl = "";//课程图片Url地址

    @Column(name = "courseSummary")
    private String courseSummary = "";//课程概要信息

    @Column(name = "appObject")
    private String appObject = "";//适用对象或者可以获得的能力

    @Column(name = "teachStyle")
    private String teachStyle = "";//教学类型

    /**
     * Unlike the other text fields this one has no "" default, so it stays null until set;
     * Parcel.writeString and readString carry a null through unchanged.
     */
    @Column(name = "endDate")
    private String endDate;//报名结束时间



    @Column(name = "timeCount")
    private int timeCount;//总学时

    @Column(name = "buyAlready")
    private String buyAlready = "";//是否购买

    private List<UnitListBean> unitListBeanList = new ArrayList<UnitListBean>();//课程列表集合


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCourseSummary() {
        return courseSummary;
    }

    public void setCourseSummary(String courseSummary) {
        this.courseSummary = courseSummary;
    }

    public String getAppObject() {
        return appObject;
    }

    public void setAppObject(String appObject) {
        this.appObject = appObject;
    }


    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public String getBuyAlready() {
        return buyAlready;
    }

    public void setBuyAlready(String buyAlready) {
        this.buyAlready = buyAlready;
    }

    /**
     * Returns the held list itself, so adding to or removing from the result changes this bean.
     */
    public List<UnitListBean> getUnitListBeanList() {
        return unitListBeanList;
    }

    public void setUnitListBeanList(List<UnitListBean> unitListBeanList) {
        this.unitListBeanList = unitListBeanList;
    }

    /**
     * Leaves every field at its declared default: "" for most strings, null for endDate, 0 for the
     * numbers and an empty unit list.
     */
    public CourseInfoBoBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: courseId, then nine more
     * fields, then the unit list through UnitListBean.CREATOR, with courseType last. Changing one
     * side alone would shift every later read onto the wrong value.
     */
    protected CourseInfoBoBean(Parcel in) {
        this.courseId = in.readLong();
        this.courseName = in.readString();
        this.price = in.readString();
        this.imageUrl = in.readString();
        this.courseSummary = in.readString();
        this.appObject = in.readString();
        this.endDate = in.readString();
        this.timeCount = in.readInt();
        this.teachStyle = in.readString();
        this.buyAlready = in.readString();
        // If a null list was written, createTypedArrayList gives back null rather than an empty
        // list.
        this.unitListBeanList = in.createTypedArrayList(UnitListBean.CREATOR);
        this.courseType = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.price);
        dest.writeString(this.imageUrl);
        dest.writeString(this.courseSummary);
        dest.writeString(this.appObject);
        dest.writeString(this.endDate);
        dest.writeInt(this.timeCount);
        dest.writeString(this.teachStyle);
        dest.writeString(this.buyAlready);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel. A null list is written as a marker that reads back as null.
        dest.writeTypedList(this.unitListBeanList);
        dest.writeString(this.courseType);
    }

    @Override
    public String toString() {
        // Builds a debug string from every field, including the database id and the unit list's
        // own toString output.
        return "CourseInfoBoBean{" +
                "id=" + id +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", price='" + price + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", courseSummary='" + courseSummary + '\'' +
                ", appObject='" + appObject + '\'' +
                ", endDate='" + endDate + '\'' +
                ", timeCount=" + timeCount +
                ", teachStyle='" + teachStyle + '\'' +
                ", buyAlready='" + buyAlready + '\'' +
                ", unitListBeanList=" + unitListBeanList +
                ", courseType='" + courseType + '\'' +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild a bean from a parcel, and newArray when it needs a
     * typed array of these beans.
     */
    public static final Creator<CourseInfoBoBean> CREATOR = new Creator<CourseInfoBoBean>() {
        @Override
        public CourseInfoBoBean createFromParcel(Parcel source) {
            return new CourseInfoBoBean(source);
        }

        @Override
        public CourseInfoBoBean[] newArray(int size) {
            return new CourseInfoBoBean[size];
        }
    };
}
