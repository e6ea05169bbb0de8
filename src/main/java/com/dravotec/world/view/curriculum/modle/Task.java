/*
 * Holds a task record as eight String fields with matching getters and setters. There is no
 * explicit constructor, so a new instance has every field null until its setter runs.
 */
package com.dravotec.world.view.curriculum.modle;

public class Task {
    /**
     * The ids, such as activityid and beforeid, are Strings, so they are compared as text with
     * equals. Ordering them numerically would need parsing first.
     */
    private String activityid;
    private String arrangeclassid;
    private String name;
    private String modifydate;
    private String beforeid;
    private String sid;
    /**
     * The two fields ending in WebView hold whatever text their setters receive, and nothing here
     * loads or checks that text.
     */
    private String quesDetailWebView;
    private String quesAnswerDetailWebView;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getArrangeclassid() {
        return arrangeclassid;
    }

    public void setArrangeclassid(String arrangeclassid) {
        this.arrangeclassid = arrangeclassid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModifydate() {
        return modifydate;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    public String getBeforeid() {
        return beforeid;
    }

    public void setBeforeid(String beforeid) {
        this.beforeid = beforeid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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
}
