/*
 * Event that carries the cart item count. The count is fixed at construction because there is no
 * setter.
 */
package com.ralvonia.doctor.eventbus;

/**
 * 购物车商品数量更新事件
 */
public class ShopCartEvent {
    private int carCount;

    public ShopCartEvent(int carCount) {
        this.carCount = carCount;
    }

    public int getCarCount() {
        return carCount;
    }
}
