package com.ralvonia.medicalinterrogation.net.model;

/**
 * 下单结果
 */
public class PlaceOrderBean {
    private String ordersCode;
    private String paymentType;
    private int orderStatus;
    private int ordersType;

    public String getOrdersCode() {
        return ordersCode;
    }

    public void setOrdersCode(String ordersCode) {
        this.ordersCode = ordersCode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrdersType(int ordersType) {
        this.ordersType = ordersType;
    }
}
