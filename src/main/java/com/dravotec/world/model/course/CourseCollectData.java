/*
 * A plain bean for one favourited course, with a public no-argument constructor and a getter and
 * setter for each field, so it can be filled one field at a time. Ids and counts are boxed Longs,
 * which stay null when no value is set.
 */
package com.dravotec.world.model.course;

/**
 * 收藏的课程, built by CollectActivity from an entry of RSP_BODY.courseList
 * (stuCollections/myCollections.app).
 */
public class CourseCollectData {

    /**
     * 收藏id, sent back to delCollections.app
     */
    private Long collectionsId;

    /**
     * 课程图片路径 (appended to the image host)
     */
    private String imageUrl;

    /**
     * Id of the course itself, which is not the same as collectionsId, the id of the favourite
     * entry.
     */
    private Long courseId;

    private String courseName;

    /**
     * 在学人数
     */
    private String buyTime;

    /**
     * 授课方式: 01 直播, 02 点播, 03 公开课
     */
    private String teachStyle;

    /**
     * 课时数
     */
    private Long timeCount;

    /**
     * 课程状态: 0 已下架, 1 上架
     */
    private String status;

    /**
     * Lets the bean be made empty and then filled through its setters.
     */
    public CourseCollectData() {
    }

    public Long getCollectionsId() {
        return collectionsId;
    }

    public void setCollectionsId(Long collectionsId) {
        this.collectionsId = collectionsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    /**
     * Kept as a String, so codes such as 01 keep their leading zero.
     */
    public String getTeachStyle() {
        return teachStyle;
    }

    public void setTeachStyle(String teachStyle) {
        this.teachStyle = teachStyle;
    }

    public Long getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(Long timeCount) {
        this.timeCount = timeCount;
    }

    /**
     * A String flag, so compare it with "0" or "1" as text, not as a number.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
