/*
 * Wraps a single MallProductInfo under productInfo; the getter returns whatever was set, or null
 * if nothing was.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 商品详情接口的结果：商品信息
 */
public class MallProductDetail implements Serializable {

    private MallProductInfo productInfo;

    public MallProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(MallProductInfo productInfo) {
        this.productInfo = productInfo;
    }
}
