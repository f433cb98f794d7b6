/*
 * Carries the cart item count as a String alongside the fields inherited from BaseResponse.
 */
package com.draralix.httpresponse;

import java.io.Serializable;

public class ShoppingCartCountResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 5727538038469759173L;

	public String shoppingCarCount;

}
