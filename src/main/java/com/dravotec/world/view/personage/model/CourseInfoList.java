/*
 * Describes one course inside an order, with its image link, name, price and the StuSet package
 * details; it can be filled by the four-argument constructor or by the empty one and setters. It
 * is Serializable, and the StuSet it holds is Serializable too, so the whole object can travel
 * through Java serialization.
 */
package com.dravotec.world.view.personage.model;

import java.io.Serializable;
import java.text.DecimalFormat;

public class CourseInfoList implements Serializable {

    public CourseInfoList(String imageUrl, String courseName, double orderPrice , StuSet stuSet) {
        this.imageUrl = imageUrl;
        this.courseName = courseName;
        this.orderPrice = orderPrice;
        this.stuSet = stuSet;
    }

    public CourseInfoList() {

    }

    /**
     * 图片链接地址
     */
    private String imageUrl;

    /**
     * 课程名
     */
    private String courseName;

    /**
     * 购买价格
     */
    private double orderPrice;

    /**
     * 课时详细
     */
    private StuSet stuSet;

    public StuSet getStuSet() {
        return stuSet;
    }

    public void setStuSet(StuSet stuSet) {
        this.stuSet = stuSet;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Returns the price as text with two decimals, e.g. 99 gives "99.00".
     */
    public String getOrderPrice() {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(orderPrice);
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }
}
