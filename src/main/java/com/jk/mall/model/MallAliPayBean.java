/*
 * Fields are public with no accessors; reading parames.params throws a NullPointerException when
 * parames is null.
 */
package com.jk.mall.model;

import java.io.Serializable;

/**
 * 支付宝下单结果: parames.params 是交给支付宝 SDK 的订单串
 */
public class MallAliPayBean implements Serializable {
    public Parames parames;

    public static class Parames implements Serializable {
        public String params;
    }
}
