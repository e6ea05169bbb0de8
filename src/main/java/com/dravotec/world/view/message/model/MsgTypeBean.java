/*
 * Plain data holder. Every field has a setter and all but msgType have a getter, so the message
 * type can be stored but not read back through this class. A new instance holds null in every
 * reference field and 0 in msgType.
 */
package com.dravotec.world.view.message.model;

/**
 * One message row: a course notice (courseMsgList) or a user reminder (remindList).
 * Reminders also carry the homework page (jobUrl, jobId, timeName).
 */
public class MsgTypeBean {

    private String updateTime;
    private String msgTitle;
    private String msgContent;
    /**
     * 0 course, 1 user, 2 system.
     */
    private int msgType;
    private String timeName;
    private String jobUrl;
    /**
     * Boxed Long, so it can be null and getJobId returns that null as it is; unboxing it to long
     * would throw.
     */
    private Long jobId;

    public MsgTypeBean() {
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getJobUrl() {
        return jobUrl;
    }

    public void setJobUrl(String jobUrl) {
        this.jobUrl = jobUrl;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }
}
