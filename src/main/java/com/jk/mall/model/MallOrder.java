/*
 * One shop's order inside MallOrderCommit; amounts and counts are Strings, so callers parse them
 * before adding. The accessor names follow the capitalised field names Sum, TotalCount and
 * TransportCosts.
 */
package com.jk.mall.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个店铺的订单: 金额(Sum、TransportCosts)以分为单位
 */
public class MallOrder implements Serializable {
    private String orderId;
    private String Sum;
    private String TotalCount;
    private String TransportCosts;
    /**
     * Holds MallOrderDetailsItem entries, which must stay Serializable for a whole MallOrder to
     * serialise.
     */
    private ArrayList<MallOrderDetailsItem> orderDetails;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSum() {
        return Sum;
    }

    public void setSum(String Sum) {
        this.Sum = Sum;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String TotalCount) {
        this.TotalCount = TotalCount;
    }

    public String getTransportCosts() {
        return TransportCosts;
    }

    public void setTransportCosts(String TransportCosts) {
        this.TransportCosts = TransportCosts;
    }

    public void setOrderDetails(ArrayList<MallOrderDetailsItem> orderDetails) {
        this.orderDetails = orderDetails;
    }
}
