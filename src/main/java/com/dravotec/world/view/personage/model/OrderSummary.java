package com.dravotec.world.view.personage.model;

import java.util.List;

/**
 * One order as OrderDataHelper reads it: its id, amount, status and the goods it holds.
 */
public class OrderSummary {

    private int id;

    /**
     * 订单金额
     */
    private double buyPrice;

    /**
     * 订单状态
     */
    private String orderStat;

    /**
     * 订单商品
     */
    private List<OrderGoodsItem> orderDetailList;

    public int getId() {
        return id;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public String getOrderStat() {
        return orderStat;
    }

    public List<OrderGoodsItem> getOrderDetailList() {
        return orderDetailList;
    }
}
