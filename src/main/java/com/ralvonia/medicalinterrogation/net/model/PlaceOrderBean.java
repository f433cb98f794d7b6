/*
 * Holds the result of placing an order: order code, payment type code, order status and order
 * type. It is Serializable so it can be passed through an Intent. Status and type have setters but
 * no getters.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.io.Serializable;

/**
 * 下单结果
 */
public class PlaceOrderBean implements Serializable {
    private String ordersCode;
    private int paymentType;
    private String orderStatus;
    private String ordersType;

    public String getOrdersCode() {
        return ordersCode;
    }

    public void setOrdersCode(String ordersCode) {
        this.ordersCode = ordersCode;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrdersType(String ordersType) {
        this.ordersType = ordersType;
    }
}
