/*
 * Flattens an order and one of its courses into a single object: order number, amount, channel,
 * status and date next to the course id, type, name, image, price and StuSet details. The only
 * constructor takes every field except the purchase date, so buyDate stays null until setBuyDate
 * is called. The two money fields are stored as doubles and returned as two-decimal strings.
 */
package com.dravotec.world.view.personage.model;

import java.text.DecimalFormat;

public class NewDateBean {
    /**
     * 课程ID
     */
    private int id;
    /**
     * 类型
     */
    private int type;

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

    /**
     * 课程名
     */
    private String courseName;

    /**
     * 图片链接地址
     */
    private String imageUrl;

    /**
     * 购买价格
     */
    private double price;

    /**
     * 课时详细
     */
    private StuSet stuSet;

    /**
     * Requires all ten values; with no empty constructor, every instance starts from this call,
     * and buyDate is not among its arguments.
     */
    public NewDateBean(int id, int type, String orderNo, double buyPrice, String buyChannel,
                       String orderStat, String courseName, String imageUrl, double price , StuSet stuSet) {
        this.id = id;
        this.type = type;
        this.orderNo = orderNo;
        this.buyPrice = buyPrice;
        this.buyChannel = buyChannel;
        this.orderStat = orderStat;
        this.courseName = courseName;
        this.imageUrl = imageUrl;
        this.price = price;
        this.stuSet = stuSet;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Formats the order amount with pattern 0.00, so 1234.5 becomes "1234.50"; no grouping
     * separator is added because the pattern has none.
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

    public String getBuyChannel() {
        return buyChannel;
    }

    public void setBuyChannel(String buyChannel) {
        this.buyChannel = buyChannel;
    }

    public void setOrderStat(String orderStat) {
        this.orderStat = orderStat;
    }

    /**
     * Null on a freshly built instance, since the constructor never sets it.
     */
    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Same formatting for the course price: 0 becomes "0.00".
     */
    public String getPrice() {
        DecimalFormat df = new DecimalFormat("0.00");
        return String.valueOf(df.format(price));
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public StuSet getStuSet() {
        return stuSet;
    }

    public void setStuSet(StuSet stuSet) {
        this.stuSet = stuSet;
    }

}
