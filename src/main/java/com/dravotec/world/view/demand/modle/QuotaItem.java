/*
 * Carries a name, a numeric id and a grade for one row, set through the constructor or the setters
 * without any validation.
 */
package com.dravotec.world.view.demand.modle;

public class QuotaItem {

    private String i_tv_quotaName, i_tv_grade;
    private long i_quotaId;

    public QuotaItem() {
    }

    /**
     * The arguments come as name, id, grade, which is not the field declaration order, so callers
     * must pass the id second.
     */
    public QuotaItem(String i_tv_quotaName, long i_quotaId, String i_tv_grade) {
        this.i_tv_quotaName = i_tv_quotaName;
        this.i_quotaId = i_quotaId;
        this.i_tv_grade = i_tv_grade;
    }

    public String getI_tv_quotaName() {
        return i_tv_quotaName;
    }

    public void setI_tv_quotaName(String i_tv_quotaName) {
        this.i_tv_quotaName = i_tv_quotaName;
    }

    public long getI_quotaId() {
        return i_quotaId;
    }

    public void setI_quotaId(long i_quotaId) {
        this.i_quotaId = i_quotaId;
    }

    public String getI_tv_grade() {
        return i_tv_grade;
    }

    public void setI_tv_grade(String i_tv_grade) {
        this.i_tv_grade = i_tv_grade;
    }

}
