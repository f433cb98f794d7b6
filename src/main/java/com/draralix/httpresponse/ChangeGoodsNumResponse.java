/*
 * Returns a product's current single-unit price, as a string, after its quantity changes.
 */
package com.draralix.httpresponse;

public class ChangeGoodsNumResponse extends BaseResponse{
	private static final long serialVersionUID = -4250144745953646735L;
	/**
	 * 当前该产品的价格（注，仅包含一个的单价）
	 */
	public String productPrice;
}
