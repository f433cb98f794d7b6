/*
 * Formats cart amounts by delegating to the shopping cart page's utilities, so both screens show
 * prices the same way.
 */
package com.jk.mall.utils;

import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;

/**
 * 商城购物车金额的显示，与购物车页面用同一格式
 */
public class ShopCarUtils {

    /**
     * 保留两位小数, e.g. 29.9 → "29.90"
     */
    public static String doubleTwoDecimal(double value) {
        return ShoppingCartUtils.doubleTwoDecimal(value);
    }

    /**
     * 合计金额, e.g. 97.0 → "¥97.00"
     */
    public static String setTotalPriceType(double totalPrice) {
        return ShoppingCartUtils.setTotalPriceType(totalPrice);
    }
}
