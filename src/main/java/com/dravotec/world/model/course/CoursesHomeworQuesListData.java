/*
 * Parcelable record for one homework question entry. Its string fields are a job id, type and
 * purpose codes, push and answer times, a time name and two web view links. The Parcel constructor
 * and writeToParcel handle all eight strings in the same order. getQuesPurposeCont and
 * getQuesTypeCont turn the purpose and type codes into Chinese display labels, and give an empty
 * string for codes they do not know.
 */
package com.dravotec.world.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class CoursesHomeworQuesListData implements Parcelable{
    private String jobId;
    private String quesType;
    private String pushTime;
    private String timeName;
    private String quesPurpose;
    private String answerTime;//答案获取时间
    private String quesDetailWebView;//作业详情链接
    private String quesAnswerDetailWebView;//答案显示链接

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getQuesPurpose() {
        return quesPurpose;
    }

    public void setQuesPurpose(String quesPurpose) {
        this.quesPurpose = quesPurpose;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getQuesDetailWebView() {
        return quesDetailWebView;
    }

    public void setQuesDetailWebView(String quesDetailWebView) {
        this.quesDetailWebView = quesDetailWebView;
    }

    public String getQuesAnswerDetailWebView() {
        return quesAnswerDetailWebView;
    }

    public void setQuesAnswerDetailWebView(String quesAnswerDetailWebView) {
        this.quesAnswerDetailWebView = quesAnswerDetailWebView;
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them. Changing the order
     * on one side swaps values on the other.
     */
    protected CoursesHomeworQuesListData(Parcel in) {
        jobId = in.readString();
        quesType = in.readString();
        pushTime = in.readString();
        timeName = in.readString();
        quesPurpose = in.readString();
        answerTime = in.readString();
        quesDetailWebView = in.readString();
        quesAnswerDetailWebView = in.readString();
    }

    /**
     * This Parcel constructor is the only one declared, so the class has no no-argument
     * constructor.
     */
    public static final Creator<CoursesHomeworQuesListData> CREATOR = new Creator<CoursesHomeworQuesListData>() {
        @Override
        public CoursesHomeworQuesListData createFromParcel(Parcel in) {
            return new CoursesHomeworQuesListData(in);
        }

        @Override
        public CoursesHomeworQuesListData[] newArray(int size) {
            return new CoursesHomeworQuesListData[size];
        }
    };

    /**
     * Maps purpose codes "0", "1" and "2" to labels; for example, "1" gives 课后作业, and any other
     * code gives "". quesPurpose must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public String getQuesPurposeCont(){
        String Cont = "";
        switch (quesPurpose) {
            case "0":
                Cont = "课前练习";
                break;
            case "1":
                Cont = "课后作业";
                break;
            case "2":
                Cont = "模拟测试";
                break;
        }
        return Cont;
    }
    public String getQuesTypeCont(){
        String Cont = "";
        // A null type returns the empty label before the switch, which would throw on a null
        // string.
        if (quesType == null) {
            return Cont;
        }
        // Codes "1" to "7" have labels; for example, "3" gives 填空. Any other code leaves Cont as
        // "".
        switch (quesType) {
            case "1":
                Cont = "单选";
                break;
            case "2":
                Cont = "多选";
                break;
            case "3":
                Cont = "填空";
                break;
            case "4":
                Cont = "连线";
                break;
            case "5":
                Cont = "排序";
                break;
            case "6":
                Cont = "完型填空";
                break;
            case "7":
                Cont = "综合";
                break;
        }
        return Cont;
    }

    /**
     * 0 means the contents carry no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobId);
        dest.writeString(quesType);
        dest.writeString(pushTime);
        dest.writeString(timeName);
        dest.writeString(quesPurpose);
        dest.writeString(answerTime);
        dest.writeString(quesDetailWebView);
        dest.writeString(quesAnswerDetailWebView);
    }
}
