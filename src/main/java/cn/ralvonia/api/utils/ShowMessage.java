/*
 * Shows a short toast through ToastUtil, so a null context or an empty message shows nothing.
 */
package cn.ralvonia.api.utils;

import android.content.Context;

/**
 * 显示提示信息
 */
public class ShowMessage {

    public static void showToast(Context context, String message) {
        ToastUtil.showShort(context, message);
    }
}
