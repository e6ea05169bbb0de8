/*
 * A subject entry that can be passed between screens as a Parcelable; the Parcel constructor and
 * writeToParcel must handle the three fields in the same order.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程分类 (an entry of subjectList): id, name and the relative path of its image.
 */
public class SubjectBean implements Parcelable {

    private long subjectId;
    private String subjectName;
    private String subjectImage;

    public SubjectBean() {
    }

    /**
     * Reads in the order writeToParcel writes: id, name, then image; changing one order without
     * the other mixes up the fields.
     */
    protected SubjectBean(Parcel in) {
        subjectId = in.readLong();
        subjectName = in.readString();
        subjectImage = in.readString();
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {
        @Override
        public SubjectBean createFromParcel(Parcel in) {
            return new SubjectBean(in);
        }

        @Override
        public SubjectBean[] newArray(int size) {
            return new SubjectBean[size];
        }
    };

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectImage() {
        return subjectImage;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(subjectId);
        dest.writeString(subjectName);
        dest.writeString(subjectImage);
    }
}
