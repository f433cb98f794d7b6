/*
 * Returns the device identifier by delegating to the shopping cart page's utilities.
 */
package com.jk.mall.utils;

import android.content.Context;

import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;

/**
 * 设备标识（购物车和支付接口的uniquedid），与购物车页面取的是同一个
 */
public class UniquedidUtils {

    public static String getUniqueId(Context context) {
        return ShoppingCartUtils.getUniqueId(context);
    }
}
