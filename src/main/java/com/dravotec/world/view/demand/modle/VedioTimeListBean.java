/*
 * Describes one timed video entry (id, name, origurl string and duration text) that can cross an
 * Android Parcel. writeToParcel writes the four fields, and CREATOR rebuilds an instance through
 * the Parcel constructor, which reads them back in the same sequence.
 */
package com.dravotec.world.view.demand.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class VedioTimeListBean implements Parcelable {

    private long timeId;
    private String timeName;
    private String origurl;
    private String videoDurationDesc;

    /**
     * Android uses this static CREATOR to rebuild instances and to allocate typed arrays; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<VedioTimeListBean> CREATOR = new Creator<VedioTimeListBean>() {
        @Override
        public VedioTimeListBean createFromParcel(Parcel in) {
            return new VedioTimeListBean(in);
        }

        @Override
        public VedioTimeListBean[] newArray(int size) {
            return new VedioTimeListBean[size];
        }
    };

    public long getTimeId() {
        return timeId;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getOrigurl() {
        return origurl;
    }

    public void setOrigurl(String origurl) {
        this.origurl = origurl;
    }

    public String getVideoDurationDesc() {
        return videoDurationDesc;
    }

    public void setVideoDurationDesc(String videoDurationDesc) {
        this.videoDurationDesc = videoDurationDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeId);
        dest.writeString(this.timeName);
        dest.writeString(this.origurl);
        dest.writeString(this.videoDurationDesc);
    }

    public VedioTimeListBean() {
    }

    /**
     * The reads must mirror writeToParcel exactly: a long, then three strings. A field added to
     * only one side shifts every later read.
     */
    protected VedioTimeListBean(Parcel in) {
        this.timeId = in.readLong();
        this.timeName = in.readString();
        this.origurl = in.readString();
        this.videoDurationDesc = in.readString();
    }

}
