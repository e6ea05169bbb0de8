package com.dravotec.world.model.homepage;

/**
 * 课程评价信息 (one entry of RSP_BODY.evaluateList, mapped by Gson)
 */
public class EvaluateBean {

    private String stuName;//评价学生姓名

    private String score;//评分

    private String evaluateContent;//评价内容

    private String evaluateTime;//评价时间

    private String photo;//学生头像路径

    public String getStuName() {
        return stuName;
    }

    public String getScore() {
        return score;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public String getPhoto() {
        return photo;
    }
}
