package com.dravotec.world.view.personage.model;

/**
 * One learning record of RSP_BODY.recordList (record/queryRecordList.app), parsed by Gson, so the
 * field names follow the JSON keys.
 */
public class MyExams {

    /**
     * 购买id; null when the record has none
     */
    private Long buyId;

    private String courseId;

    private String imageUrl;

    private String courseName;

    /**
     * 最近学习的单元名; "" when learning has not started
     */
    private String unitName;

    /**
     * 最近学习的课时名
     */
    private String timeName;

    /**
     * 学习进度 (shown followed by "%")
     */
    private String percentage;

    /**
     * 剩余天数; negative once expired
     */
    private int remainingDays;

    public Long getBuyId() {
        return buyId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getTimeName() {
        return timeName;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getRemainingDays() {
        return remainingDays;
    }
}
