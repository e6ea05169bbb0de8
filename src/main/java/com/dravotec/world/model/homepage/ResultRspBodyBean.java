/*
 * Gathers the data for one home-page response: a domain name, today's total count, and lists of
 * subject, my-course and recommended-course beans. writeToParcel writes the two scalars and then
 * each list with writeTypedList. The Parcel constructor reads them back in the same order,
 * rebuilding elements through each type's CREATOR. The lists start empty, so callers can append
 * without null checks until a setter or a parcel replaces them.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

//首页所有数据
public class ResultRspBodyBean implements Parcelable {

    /**
     * Has no default and stays null until set; writeString and readString carry null through.
     */
    private String domainName;
    private int todayTotal;
    /**
     * Declared as ArrayList, so its setter requires an ArrayList, while the other two lists accept
     * any List.
     */
    private ArrayList<SubjectBean> subjectBeanList = new ArrayList<>();
    private List<MyCourseBean> myCourseBeanList = new ArrayList<>();
    private List<RecommendCourseBean> recommendCourseBeanList = new ArrayList<>();

    public ResultRspBodyBean() {
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public int getTodayTotal() {
        return todayTotal;
    }

    public void setTodayTotal(int todayTotal) {
        this.todayTotal = todayTotal;
    }

    public List<MyCourseBean> getMyCourseBeanList() {
        return myCourseBeanList;
    }

    public void setMyCourseBeanList(List<MyCourseBean> myCourseBeanList) {
        this.myCourseBeanList = myCourseBeanList;
    }

    public List<RecommendCourseBean> getRecommendCourseBeanList() {
        return recommendCourseBeanList;
    }

    public void setRecommendCourseBeanList(List<RecommendCourseBean> recommendCourseBeanList) {
        this.recommendCourseBeanList = recommendCourseBeanList;
    }

    public ArrayList<SubjectBean> getSubjectBeanList() {
        return subjectBeanList;
    }

    public void setSubjectBeanList(ArrayList<SubjectBean> subjectBeanList) {
        this.subjectBeanList = subjectBeanList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is domain name, total, subjects, my courses, then recommendations, and it must
     * match the Parcel constructor. A null list is written as a marker and read back as null, not
     * as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.domainName);
        dest.writeInt(this.todayTotal);
        dest.writeTypedList(this.subjectBeanList);
        dest.writeTypedList(this.myCourseBeanList);
        dest.writeTypedList(this.recommendCourseBeanList);
    }

    /**
     * After unparcelling, each list is a new ArrayList built by createTypedArrayList.
     */
    protected ResultRspBodyBean(Parcel in) {
        this.domainName = in.readString();
        this.todayTotal = in.readInt();
        this.subjectBeanList = in.createTypedArrayList(SubjectBean.CREATOR);
        this.myCourseBeanList = in.createTypedArrayList(MyCourseBean.CREATOR);
        this.recommendCourseBeanList = in.createTypedArrayList(RecommendCourseBean.CREATOR);
    }

    public static final Creator<ResultRspBodyBean> CREATOR = new Creator<ResultRspBodyBean>() {
        @Override
        public ResultRspBodyBean createFromParcel(Parcel source) {
            return new ResultRspBodyBean(source);
        }

        @Override
        public ResultRspBodyBean[] newArray(int size) {
            return new ResultRspBodyBean[size];
        }
    };
}
