/*
 * Write-only line item: values go in through setters and there are no getters. The setter names
 * follow the field names as written, procuctNum included, and the item sits in MallOrder's
 * orderDetails.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 订单里的一种商品: 数量和合计(分)
 */
public class MallOrderDetailsItem implements Serializable {
    private String productID;
    private String productName;
    private String procuctNum;
    private String productTotalPrice;

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProcuctNum(String procuctNum) {
        this.procuctNum = procuctNum;
    }

    public void setProductTotalPrice(String productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }
}
