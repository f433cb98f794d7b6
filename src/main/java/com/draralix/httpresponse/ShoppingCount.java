/*
 * Holds the cart item count as an int behind a getter and setter; it defaults to 0.
 */
package com.draralix.httpresponse;

public class ShoppingCount {

	private int shoppingCarCount;

	public int getShoppingCarCount() {
		return shoppingCarCount;
	}

	public void setShoppingCarCount(int shoppingCarCount) {
		this.shoppingCarCount = shoppingCarCount;
	}
}
