/*
 * Wraps a single final product price, stored as an int that defaults to 0.
 */
package com.jk.mall.model;

public class MallProductPrice {
    private int productPrice;//商品最终价格

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }
}
