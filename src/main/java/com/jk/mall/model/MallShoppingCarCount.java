/*
 * Holds the cart item count as a string, so callers must parse it to use it as a number.
 */
package com.jk.mall.model;

public class MallShoppingCarCount {
    private String shoppingCarCount;

    public String getShoppingCarCount() {
        return shoppingCarCount;
    }

    public void setShoppingCarCount(String shoppingCarCount) {
        this.shoppingCarCount = shoppingCarCount;
    }
}
