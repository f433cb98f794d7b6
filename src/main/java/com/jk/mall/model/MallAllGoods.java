/*
 * Groups MallGood items under one shop; MallJiesuanModel holds a list of these, one per shop. The
 * shop total is a long, while each MallGood price is a String.
 */
package com.jk.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个店铺的商品及合计(分)
 */
public class MallAllGoods implements Serializable {
    private String businessName;
    private long businessTotalPrice;
    private List<MallGood> businessGoodsList;

    public String getBusinessName() {
        return businessName;
    }

    public long getBusinessTotalPrice() {
        return businessTotalPrice;
    }

    public List<MallGood> getBusinessGoodsList() {
        return businessGoodsList;
    }
}
