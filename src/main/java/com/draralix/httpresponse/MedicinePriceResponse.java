/*
 * Returns one drug price as an int, which stays zero until set.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

public class MedicinePriceResponse extends BaseResponse implements Serializable{
	public int productPrice;	//药品价格
}
