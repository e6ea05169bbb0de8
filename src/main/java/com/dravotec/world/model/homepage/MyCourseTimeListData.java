/*
 * Holds one scheduled lesson in the user's timetable, keeping raw codes for the lesson state, the
 * teaching style and the live type. Three methods turn those codes into display labels with a
 * switch over fixed values and return "" for any code that is not listed. Each switch runs on a
 * String field directly, and a switch on a null String throws NullPointerException, so each field
 * must be set before its label method is called. The class implements Parcelable, and its creator
 * builds instances through the Parcel constructor.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的课程表实体类
 */
public class MyCourseTimeListData implements Parcelable {
    private String whetherAttend;           //是否进入直播

    private long scheduleId;                //我的课程各个课时Id



    private String startTime;               //时间
    private String courseName;              //课程名称
    private String teachStyle;              //教学模式
    private String timeName;                //课时名称
    private String imageUrl;                //图片地址
    /**
     * The only field with an explicit initial value; every String field is null until set.
     */
    private int studentNum = 0;             //学生人数
    private String scheduleStates;          //我的课程课时状态：1：未开始，2：已准备，3：上课中，4：上课结束  5：查看回放
    private String number;                  //直播课号
    private String studentClientToken;      //直播观看token
    private String liveType;                //直播跳转标识    0.大讲堂，1.小班课
    private String roomId;                  //视频播放关键字
    private String timeId;                  //课时Id
    private String unitName;                //单元名称
    private String courseId;                //课程Id

    public String getWhetherAttend() {
        return whetherAttend;
    }

    public void setWhetherAttend(String whetherAttend) {
        this.whetherAttend = whetherAttend;
    }

    /**
     * Maps the scheduleStates code to its label. For example, "3" gives "上课中", while "6", "" or
     * "03" match no case and give "". Matching is exact string equality, so a code with spaces
     * also gives "", and a null code throws NullPointerException.
     */
    public String getScheduleStatesCont() {
        String cont = "";
        switch (scheduleStates) {
            case "1":
                cont = "未开始";
                break;
            case "2":
                cont = "已准备";
                break;
            case "3":
                cont = "上课中";
                break;
            case "4":
                cont = "上课结束";
                break;
            case "5":
                cont = "查看回放";
                break;
        }
        return cont;
    }

    /**
     * Maps the two-character codes "01" to "05" to teaching-style labels. "1" does not equal "01",
     * so it gives "". A null teachStyle throws NullPointerException.
     */
    public String getTeachStyleCont() {
        String cont = "";
        switch (teachStyle) {
            case "01":
                cont = "直播";
                break;
            case "02":
                cont = "点播";
                break;
            case "03":
                cont = "公开课";
                break;
            case "04":
                cont = "体验课";
                break;
            case "05":
                cont = "套餐课";
                break;
        }
        return cont;
    }

    /**
     * Returns the label, not the stored code. After setLiveType("1") this returns "小班课". If that
     * label is passed back to setLiveType, the next call returns "" because the label matches
     * neither "0" nor "1".
     */
    public String getLiveType() {
        String cont = "";
        switch (liveType) {
            case "0":
                cont = "大讲堂";
                break;
            case "1":
                cont = "小班课";
                break;
        }
        return cont;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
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

    /**
     * Returns the raw code, while getTeachStyleCont returns its label.
     */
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

    /**
     * Returns the raw state code, while getScheduleStatesCont returns its label.
     */
    public String getScheduleStates() {
        return scheduleStates;
    }

    public void setScheduleStates(String scheduleStates) {
        this.scheduleStates = scheduleStates;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public String getStudentClienttoken() {
        return studentClientToken;
    }

    public void setStudentClienttoken(String studentClientToken) {
        this.studentClientToken = studentClientToken;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public String toString() {
        // The debug string leaves out whetherAttend, liveType, roomId, timeId, unitName and
        // courseId.
        return "MyCourseTimeListData{" +
                "scheduleId=" + scheduleId +
                ", startTime='" + startTime + '\'' +
                ", courseName='" + courseName + '\'' +
                ", teachStyle='" + teachStyle + '\'' +
                ", timeName='" + timeName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", studentNum=" + studentNum +
                ", scheduleStates='" + scheduleStates + '\'' +
                ", number='" + number + '\'' +
                ", studentClienttoken='" + studentClientToken + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Android calls createFromParcel with the incoming Parcel, which is handed to the Parcel
     * constructor, and calls newArray for typed arrays of this class.
     */
    public static final Creator<MyCourseTimeListData> CREATOR = new Creator<MyCourseTimeListData>() {
        @Override
        public MyCourseTimeListData createFromParcel(Parcel in) {
            return new MyCourseTimeListData(in);
        }

        @Override
        public MyCourseTimeListData[] newArray(int size) {
            return new MyCourseTimeListData[size];
        }
    };

    /**
     * Leaves every String field null and studentNum at 0.
     */
    public MyCourseTimeListData() {
    }

    protected MyCourseTimeListData(Parcel in) {

    }
}
