/*
 * Nothing in this class sets the fields; ModelTransferMsg and ModelTransferPay treat any errorcode
 * other than 0 as failure and otherwise return info.
 */
package com.jk.mall.model;

/**
 * 商城东莞接口（/PersonalCenter、/ShoppingCar）返回：errorcode（0成功）、errormsg和info
 */
public class MallResponse<T> {

    private int errorcode;
    private String errormsg;
    private T info;

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public T getInfo() {
        return info;
    }
}
