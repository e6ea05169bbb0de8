/*
 * Holds one course purchase order for display: order number, channel, status and date as plain
 * strings, the amount as a double, plus the list of courses bought in it. Values go in through
 * setters and come back unchanged, except the amount, which the getter turns into text.
 */
package com.dravotec.world.view.personage.model;

import java.text.DecimalFormat;
import java.util.List;

public class AllDataBean {

    /**
     * 课程订单号
     */
    private String orderNo;

    /**
     * 购买金额
     */
    private double buyPrice;

    /**
     * 购买途径
     */
    private String buyChannel;

    /**
     * 订单状态
     */
    private String orderStat;

    /**
     * 购课日期
     */
    private String buyDate;

    private List<CourseInfoList> courseInfoList;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Formats on each call with pattern 0.00, so 12.5 yields "12.50" and 3 yields "3.00"; the
     * decimal separator follows the default locale.
     */
    public String getBuyPrice() {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(buyPrice);
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getOrderStat() {
        return orderStat;
    }

    public void setOrderStat(String orderStat) {
        this.orderStat = orderStat;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public List<CourseInfoList> getCourseInfoList() {
        return courseInfoList;
    }

    public void setCourseInfoLists(List<CourseInfoList> courseInfoList) {
        this.courseInfoList = courseInfoList;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public void setBuyChannel(String buyChannel) {
        this.buyChannel = buyChannel;
    }
}
