/*
 * WeChat Pay order parameters from the server, all held as public strings beside the inherited
 * errorcode and errormsg.
 */
package com.draralix.httpresponse;

/**
 * 微信支付参数
 */
public class MindPayWeixinResponse extends BaseResponse {
    public String appid;
    public String mch_id;
    public String nonce_str;
    public String packages;
    public String prepay_id;
    public String sign;
    public String timeStamp;
}
