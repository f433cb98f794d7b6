/*
 * Carries the Alipay parameter string directly in one data field, with no nested wrapper object.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 获取支付宝的参数串
 */
public class AlipayNewResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = -6986622970340582435L;
	public String data;
}
