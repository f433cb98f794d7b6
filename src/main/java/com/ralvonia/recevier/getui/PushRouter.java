/*
 * Handles a tapped push message: it logs the message and asks UrlMapUtil.jump to open the page for
 * its address, returning true only when that succeeds. If the jump fails and newTask is set, the
 * app's launch Activity is started in a new task instead, and false is still returned.
 */
package com.ralvonia.recevier.getui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

/**
 * 点击推送通知后的跳转：按消息携带的地址打开对应页面，地址打不开时回到首页
 */
public class PushRouter {

    /**
     * @param context    当前页面
     * @param messageUrl 推送消息的跳转地址
     * @param massMsgId  推送消息标识（用于日志）
     * @param newTask    是否在新任务栈中打开（从后台或非页面处点击时）
     * @return 是否打开了消息对应的页面
     */
    public static boolean onMessage(Context context, String messageUrl, String massMsgId, boolean newTask) {
        if (context == null) {
            return false;
        }
        LogUtils.i(PushRouter.class, "push message " + massMsgId + " -> " + messageUrl);
        // With newTask the jump gets the application context, which is not an Activity, so
        // UrlMapUtil adds FLAG_ACTIVITY_NEW_TASK to the navigation.
        Context target = newTask ? context.getApplicationContext() : context;
        if (!TextUtils.isEmpty(messageUrl) && UrlMapUtil.jump(target, messageUrl)) {
            return true;
        }
        if (newTask) {
            // 打不开时至少把应用带到前台
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
        return false;
    }
}
