/*
 * One cart line as the cart endpoints return it; after reading, only the count, price and mark can
 * be changed. Its productId, eMark, iShopCart and productNum match the parameters of
 * MallApi.changeGoodsProductNum, which takes the count as a String.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 购物车里的一种商品: ourPrice 以分为单位, productNum 件数
 */
public class MallGood implements Serializable {
    private String productId;
    private String productCode;
    private String productName;
    private String packing;
    /**
     * An int here, unlike the String counts in the order classes.
     */
    private int productNum;
    /**
     * Kept as a String, so it must be parsed before any arithmetic.
     */
    private String ourPrice;
    private String eMark;
    private String iShopCart;
    private String productImageUrl;

    public String getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getPacking() {
        return packing;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setOurPrice(String ourPrice) {
        this.ourPrice = ourPrice;
    }

    public void seteMark(String eMark) {
        this.eMark = eMark;
    }

    public String getOurPrice() {
        return ourPrice;
    }

    public String geteMark() {
        return eMark;
    }

    public String getiShopCart() {
        return iShopCart;
    }
}
