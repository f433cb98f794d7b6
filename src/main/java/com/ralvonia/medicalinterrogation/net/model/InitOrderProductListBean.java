/*
 * Holds one product line as three strings, amount, product id and name, with no conversion or
 * checks; unlike InitOrderBean.ProductListBean, amount and productId here are text rather than
 * int.
 */
package com.ralvonia.medicalinterrogation.net.model;

public class InitOrderProductListBean {

    private String amount;
    private String productId;
    private String productName;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
