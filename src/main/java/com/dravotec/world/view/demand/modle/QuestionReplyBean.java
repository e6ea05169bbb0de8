/*
 * Holds one reply as three strings (its content, a student name and a creation time), filled
 * either through the three-argument constructor or the no-argument one plus setters; no value is
 * checked, so any field may stay null.
 */
package com.dravotec.world.view.demand.modle;

public class QuestionReplyBean {

    private String answerContent;
    private String stuName;
    /**
     * The creation time is kept exactly as the string given, never parsed into a date.
     */
    private String answerCreateTime;

    public QuestionReplyBean() {
    }

    public QuestionReplyBean(String answerContent, String stuName, String answerCreateTime) {
        this.answerContent = answerContent;
        this.stuName = stuName;
        this.answerCreateTime = answerCreateTime;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getAnswerCreateTime() {
        return answerCreateTime;
    }

    public void setAnswerCreateTime(String answerCreateTime) {
        this.answerCreateTime = answerCreateTime;
    }
}
