/*
 * Checkout payload returned by MallApi.newJieSuan2 inside MallResponse: goods grouped by shop, one
 * receiver address and the payment choice. Nothing in the class sets the fields.
 */
package com.jk.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 结算(确认订单)的数据: 按店铺分组的商品和收货地址
 */
public class MallJiesuanModel implements Serializable {
    private List<MallAllGoods> priductLists;
    private String addressOrderId;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    /**
     * A primitive boolean, so it stays false unless a value is set.
     */
    private boolean isDefault;
    /**
     * A String, matching the isOnlinePay form field that MallApi.newSubmitOrder2 sends.
     */
    private String isOnlinePay;

    public List<MallAllGoods> getPriductLists() {
        return priductLists;
    }

    public String getAddressOrderId() {
        return addressOrderId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getIsOnlinePay() {
        return isOnlinePay;
    }
}
