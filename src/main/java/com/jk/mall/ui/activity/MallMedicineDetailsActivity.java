/*
 * Holds no state; its one static method starts the "/doctor/ProductDetail" route through ARouter,
 * putting productId under the key "productId" and using the given activity as the navigation
 * context.
 */
package com.jk.mall.ui.activity;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 商城里打开药品详情：药品详情页是应用的"/doctor/ProductDetail"（按商品码显示），商城按路由打开它
 */
public class MallMedicineDetailsActivity {

    public static void startDetailsActivity(Activity activity, String productId) {
        ARouter.getInstance().build("/doctor/ProductDetail")
                .withString("productId", productId)
                .navigation(activity);
    }
}
