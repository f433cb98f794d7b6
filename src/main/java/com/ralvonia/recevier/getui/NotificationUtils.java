/*
 * Posts a status-bar notification through the system NotificationManager, built from a title, a
 * text, a small icon and an optional tap intent. The setters for intent, priority and defaults
 * must be called before sendNotification if they are to count. On Android 8.0 and later, the first
 * send creates the shared channel from the priority and defaults current at that moment. Older
 * releases apply priority and defaults to each notification directly.
 */
package com.ralvonia.recevier.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * 推送通知的发送工具，Android 8.0以上先建通知渠道
 */
public class NotificationUtils extends ContextWrapper {

    public static final String CHANNEL_ID = "getui_push";
    public static final String CHANNEL_NAME = "推送消息";

    private NotificationManager manager;
    private PendingIntent contentIntent;
    private int priority = Notification.PRIORITY_DEFAULT;
    private int defaults;

    public NotificationUtils(Context context) {
        // Wraps the application context when the given context returns one, and otherwise the
        // context itself. The NotificationManager is then looked up through that wrapped context.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    /**
     * 发送通知，同一id的通知会被替换
     */
    @SuppressWarnings("deprecation")
    public void sendNotification(int notifyId, String title, String content, int icon) {
        Notification.Builder builder;
        // From Android 8.0 the channel carries importance, vibration and lights, so this branch
        // does not set priority or defaults on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
            builder.setPriority(priority).setDefaults(defaults);
        }
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        manager.notify(notifyId, builder.build());
    }

    private void createNotificationChannel() {
        // The channel is built only when none exists under CHANNEL_ID. Once it exists, later
        // changes to priority or defaults do not alter it. Example: PRIORITY_HIGH on the first
        // send gives IMPORTANCE_HIGH.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            // 优先级高于默认时用高重要性渠道
            int importance = priority > Notification.PRIORITY_DEFAULT ? NotificationManager.IMPORTANCE_HIGH
                    : NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            // Vibration and lights follow the DEFAULT_VIBRATE and DEFAULT_LIGHTS bits of defaults.
            // With defaults left at 0, both stay off.
            channel.enableVibration((defaults & Notification.DEFAULT_VIBRATE) != 0);
            channel.enableLights((defaults & Notification.DEFAULT_LIGHTS) != 0);
            manager.createNotificationChannel(channel);
        }
    }
}
