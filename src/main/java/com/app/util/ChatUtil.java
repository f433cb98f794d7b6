/*
 * Sends the app-internal broadcast that dismisses the consultation notification, and reads the
 * logged-in account id from the userLoginId preferences file.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;

/**
 * 咨询聊天相关
 */
public class ChatUtil {
    /**
     * 进入咨询页面时发出，收到后取消咨询通知
     */
    public static final String ACTION_DISMISS_NOTIFICATION = "com.ralvonia.action.DISMISS_NOTIFICATION";

    public static void sendBroadcast2DismissNotification(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_DISMISS_NOTIFICATION);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 当前登录账号id（userLoginId表中的id），未保存时为null
     */
    public static String getAccountId(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("userLoginId", Context.MODE_PRIVATE).getString("id", null);
    }
}
