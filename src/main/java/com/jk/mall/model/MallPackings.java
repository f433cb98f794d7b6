/*
 * Plain bean pairing a product code with a packing label; Serializable, so a list of options can
 * be passed in an Intent or Bundle extra.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 商品详情里的一种包装：商品码和包装规格，选中包装即换成该商品码
 */
public class MallPackings implements Serializable {

    private String productCode;//商品码
    private String packing;//包装规格

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }
}
