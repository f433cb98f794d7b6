/*
 * Wraps one Alipay parameter string in a nested Parames object, so callers read parames.params,
 * which stays null until set.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

/**
 * 获取支付宝的参数串
 */
public class AliPayResponse implements Serializable{
	private static final long serialVersionUID = 7051684075493399585L;
	public Parames parames;
	public class Parames implements Serializable{
		private static final long serialVersionUID = -5768978305783833523L;
		public String params;
	}
}
