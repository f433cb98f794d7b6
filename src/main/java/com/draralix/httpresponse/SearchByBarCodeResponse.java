/*
 * Returns the product ID found by a bar code search, which stays null until set.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

public class SearchByBarCodeResponse extends BaseResponse implements Serializable{
     
	/**
	 * <br/>
	 * 药品ID
	 */
	public String productId;
}
