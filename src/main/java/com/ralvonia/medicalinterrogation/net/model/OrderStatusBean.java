package com.ralvonia.medicalinterrogation.net.model;

/**
 * 处方订单状态
 */
public class OrderStatusBean {
    private int status;
    private String ordersCode;
    private String statusTips;
    private int isCanceledOrder;

    public int getStatus() {
        return status;
    }

    public String getOrdersCode() {
        return ordersCode;
    }

    public String getStatusTips() {
        return statusTips;
    }

    public int getIsCanceledOrder() {
        return isCanceledOrder;
    }
}
