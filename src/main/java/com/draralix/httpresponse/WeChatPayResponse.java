/*
 * Holds the fields of a WeChat Pay order reply: app id, merchant id, nonce, prepay id, signature,
 * timestamp and package value, all as Strings that stay null until set.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 类名：微信支付返回信息
 * 
 */
public class WeChatPayResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -8564730812625064994L;
	public String appid;
	public String mch_id; // 商户号
	public String nonce_str; // 随机字符串
	public String prepay_id; // 预支付交易会话ID
	public String sign; // 签名
	public String timeStamp; // 时间戳
	public String packages; // 固定值"packages": "Sign=WXPay"

	public WeChatPayResponse() {

	}

}
