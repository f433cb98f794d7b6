/*
 * Payload of MallApi.newSubmitOrder2 and orderWaitForPayPayRightNow, both inside MallResponse: the
 * combined amount as text plus one MallOrder per shop.
 */
package com.jk.mall.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提交订单的结果: 每个店铺一单, totalPay 以分为单位
 */
public class MallOrderCommit implements Serializable {
    private String totalPay;
    private ArrayList<MallOrder> orderLists;

    public String getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(String totalPay) {
        this.totalPay = totalPay;
    }

    public ArrayList<MallOrder> getOrderLists() {
        return orderLists;
    }

    public void setOrderLists(ArrayList<MallOrder> orderLists) {
        this.orderLists = orderLists;
    }
}
