package com.jk.mall.model;

import java.io.Serializable;

/**
 * 微信下单结果, with the server's field names (mch_id is the partner id, packages the package)
 */
public class MallWeixinBean implements Serializable {
    public String appid;
    public String mch_id;
    public String prepay_id;
    public String nonce_str;
    public String timeStamp;
    public String packages;
    public String sign;
}
