package com.dravotec.world.view.homepage.payment.model;

/**
 * 购物车条目 (one entry of RSP_BODY.cartList, mapped by Gson). choose is the local check state
 * of the row and is not part of the reply.
 */
public class CartBean {

    private long cartId;//购物车Id

    private long relationId;//关联Id

    private String courseName;//课程名称

    private String imageUrl;//课程图片路径

    private String realPrice;//课程价格

    private int carNum;//数量

    private String stuSetName;//套餐名称, null 表示不是套餐

    private double stuSetPrice;//套餐价格

    private int stuSetTimes;//套餐课时数

    private int stuCourseValidity;//套餐有效期(月)

    private boolean choose;//是否选中

    public CartBean() {
    }

    public long getCartId() {
        return cartId;
    }

    public long getRelationId() {
        return relationId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public String getStuSetName() {
        return stuSetName;
    }

    public double getStuSetPrice() {
        return stuSetPrice;
    }

    public int getStuSetTimes() {
        return stuSetTimes;
    }

    public int getStuCourseValidity() {
        return stuCourseValidity;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
