/*
 * Parcelable carrier for a course's name, cover image URL and price, for passing between Android
 * components; Android rebuilds instances through CREATOR, which calls the Parcel constructor, and
 * builds arrays through newArray.
 */
package com.dravotec.world.view.homepage.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseInfoListBean implements Parcelable {
    private String courseName;// 课程名称
    private String imageUrl;// 课程封面
    private String price;// 价格



    protected CourseInfoListBean(Parcel in) {
    }

    public static final Creator<CourseInfoListBean> CREATOR = new Creator<CourseInfoListBean>() {
        @Override
        public CourseInfoListBean createFromParcel(Parcel in) {
            return new CourseInfoListBean(in);
        }

        @Override
        public CourseInfoListBean[] newArray(int size) {
            return new CourseInfoListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
