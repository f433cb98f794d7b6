package com.draralix.httpresponse;

/**
 * 心意支付宝支付, data is the signed order string for the Alipay SDK
 */
public class MindPayAlipayResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
