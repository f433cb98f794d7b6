/*
 * One entry of MallAllOrder.orderLists, read-only. originType is the only int; orderType,
 * orderPrice and totalNumber are Strings that callers parse or compare as text.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 订单列表的一项; orderState 是显示用的状态文字(如 "待付款(在线支付)")
 */
public class MallOrderList implements Serializable {
    private String orderId;
    private String orderState;
    private String orderPrice;
    private String orderType;
    private int originType;
    private String productPic;
    private String totalNumber;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getOriginType() {
        return originType;
    }

    public String getProductPic() {
        return productPic;
    }

    public String getTotalNumber() {
        return totalNumber;
    }
}
