package com.dravotec.world.view.personage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Order header returned by the pay-center calls (RSP_BODY.orderInfo): the order number and the
 * amount to pay. It goes to OrderActivity as the parcelable "list".
 */
public class MyOrderList implements Parcelable {

    public static final Parcelable.Creator<MyOrderList> CREATOR = new Parcelable.Creator<MyOrderList>() {
        @Override
        public MyOrderList createFromParcel(Parcel in) {
            return new MyOrderList(in);
        }

        @Override
        public MyOrderList[] newArray(int size) {
            return new MyOrderList[size];
        }
    };

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 支付金额
     */
    private String buyPrice;

    public MyOrderList() {
    }

    /**
     * Reads in the same order writeToParcel writes: orderNo, then buyPrice.
     */
    protected MyOrderList(Parcel in) {
        orderNo = in.readString();
        buyPrice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(buyPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }
}
