/*
 * Carries one scheduled lesson for a student's course view: when it takes place, what course and
 * unit it belongs to, its ids, its status and review flag, and the join URL and client token a
 * student uses to enter the classroom. Most getters hand back exactly what the setters stored. The
 * two exceptions, getLiveType and getTeachStyle, store a code and return a display label built
 * from it, so callers that need the raw code cannot read it back through these getters.
 */
package com.dravotec.world.view.personage.model;

public class LookCourseBean {

    /**
     * 上课日期
     */
    private String courseDate;

    /**
     *  上课时间
     */
    private String startTime;

    /**
     * 图片链接地址
     */
    private String imageUrl;

    /**
     * 课程名
     */
    private String courseName;

    /**
     * 开始时间时间段
     */
    private String timeName;

    /**
     * 教学类型
     */
    private String liveType;

    /**
     * 课程数
     */
    private Long scheduleCount;

    /**
     * 点评Id
     */
    private Long stuScheduleId;

    /**
     * 学生进入教室url
     */
    private String studentJoinUrl;

    /**
     * 学生进入教室的凭证token
     */
    private String studentClientToken;

    /**
     * 课程ID
     */
    private String timeId;

    /**
     * 课程ID
     */
    private Long scheduleId;

    /**
     * 课程状态
     */
    private String scheduleStates;

    /**
     * 教学类型
     */
    private String teachStyle;

    /**
     * 课程顺序
     */
    private String number;

    /**
     * 是否点评
     */
    private String isEvaluate;

    /**
     * 课程ID
     */
    private String courseId;

    /**
     * 单元名称
     */
    private String unitName;

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    /**
     * Maps the stored live-type code to a label: "0" gives 大讲堂, "1" gives 小班课, and any other code,
     * such as "2", gives an empty string. A switch on a String throws NullPointerException when
     * the value is null, so setLiveType must be called before this getter.
     */
    public String getLiveType() {
        String cont = "";
        switch (liveType){
            case "0":
                cont = "大讲堂";
                break;
            case "1":
                cont = "小班课";
                break;
            default:
                break;
        }
        return cont;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    /**
     * Returned as a boxed Long, so it is null until set.
     */
    public Long getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(Long scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    /**
     * Also a boxed Long and null until set; callers unboxing it must check first.
     */
    public Long getStuScheduleId() {
        return stuScheduleId;
    }

    public void setStuScheduleId(Long stuScheduleId) {
        this.stuScheduleId = stuScheduleId;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleStates() {
        return scheduleStates;
    }

    public void setScheduleStates(String scheduleStates) {
        this.scheduleStates = scheduleStates;
    }

    public String getStudentJoinUrl() {
        return studentJoinUrl;
    }

    public void setStudentJoinUrl(String studentJoinUrl) {
        this.studentJoinUrl = studentJoinUrl;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    public void setStudentClientToken(String studentClientToken) {
        this.studentClientToken = studentClientToken;
    }

    /**
     * Maps a two-digit teaching-style code to its label: "01" to "05" give 直播, 点播, 公开课, 体验课 and
     * 套餐课 in that order. Codes without the leading zero, such as "1", fall to the default branch
     * and return an empty string; a null value throws NullPointerException as in getLiveType.
     */
    public String getTeachStyle() {
        String cont = "";
        switch (teachStyle){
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
            default:
                break;
        }
        return cont;
    }

    public void setTeachStyle(String teachStyle) {
        this.teachStyle = teachStyle;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Kept as a string flag, not a boolean; its values are whatever the caller stores.
     */
    public String getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
