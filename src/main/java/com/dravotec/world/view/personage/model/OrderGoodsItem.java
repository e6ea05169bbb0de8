package com.dravotec.world.view.personage.model;

/**
 * One goods row of an order. order names the order code and status it belongs to; id is set by
 * OrderDataHelper to the id of its OrderSummary.
 */
public class OrderGoodsItem {

    private int id;

    private GoodsOrderInfo order;

    public GoodsOrderInfo getOrder() {
        return order;
    }

    public void setId(int id) {
        this.id = id;
    }
}
