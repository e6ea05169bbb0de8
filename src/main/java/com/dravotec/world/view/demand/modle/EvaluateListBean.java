package com.dravotec.world.view.demand.modle;

/**
 * One evaluation of recordQuesAndEvaluate's evaluateList, filled by Gson.
 * photo is a server path that begins with "/".
 */
public class EvaluateListBean {

    private String stuName;
    private String createTime;
    private String evaluateContent;
    private String photo;

    public String getStuName() {
        return stuName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public String getPhoto() {
        return photo;
    }
}
