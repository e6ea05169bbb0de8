/*
 * Plain data holder with a getter and a setter for each of its ten fields and no other logic. A
 * new instance holds null in every reference field and 0 in stu.
 */
package com.dravotec.world.view.personage.model;

/**
 * One question row of the Q&A lists (QuestionActivity, QaFragment) shown by QuestionAdapter.
 */
public class QuestionBean {

    private String courseName;

    private String unitName;

    private String timeName;

    /**
     * 提问学生
     */
    private String stuName;

    private String title;

    private String content;

    private String createTime;

    /**
     * 回答数
     */
    private Long answerCount;

    /**
     * Boxed Long, null until set.
     */
    private Long qaId;

    /**
     * Which row QuestionAdapter shows: 1 the unit row, 2 the student row.
     */
    private int stu;

    public QuestionBean() {
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored Long as it is, null if it was never set, so unboxing it to long would
     * throw.
     */
    public Long getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(Long answerCount) {
        this.answerCount = answerCount;
    }

    public Long getQaId() {
        return qaId;
    }

    public void setQaId(Long qaId) {
        this.qaId = qaId;
    }

    /**
     * Returns 0 when never set, which is neither of the two row values.
     */
    public int getStu() {
        return stu;
    }

    public void setStu(int stu) {
        this.stu = stu;
    }
}
