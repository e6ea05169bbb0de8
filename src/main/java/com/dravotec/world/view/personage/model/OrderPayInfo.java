package com.dravotec.world.view.personage.model;

/**
 * Closing row of an order in OrderDataHelper's list: the order id, amount and status.
 */
public class OrderPayInfo {

    private int id;

    /**
     * 订单金额
     */
    private double buyPrice;

    /**
     * 订单状态
     */
    private String orderStat;

    public OrderPayInfo() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setOrderStat(String orderStat) {
        this.orderStat = orderStat;
    }
}
