/*
 * Shows the shared loading dialog with caller-supplied text for add-to-cart requests.
 */
package com.app.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 加入购物车时的加载对话框，显示传入的提示文字
 */
public class LoadingDialogAddShoppingCar {

    public static Dialog createLoadingDialog(Context context, String message) {
        return LoadingDialog.create(context, message);
    }
}
