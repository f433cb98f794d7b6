/*
 * Reports which products could not be found for a repeat purchase, as a list of entries.
 */
package com.draralix.httpresponse;

import java.util.ArrayList;

/**
 * 重新购买
 */
public class BuyAgainResponse extends BaseResponse {

private static final long serialVersionUID = 1386114924398888404L;
	/**
	 * 没有找到的产品列表
	 */
	public ArrayList<InvalidProducts> invalidProducts;
	/**
	 * Declares no fields, so its entries carry no product details.
	 */
	public class InvalidProducts{
		
	}
	
	
}
