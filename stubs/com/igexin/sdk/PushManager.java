/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no registry serves. A plain
 * stand-in: push can't be had here, so nothing registers and no client id is ever assigned.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Would start the push service; here nothing starts. */
    public void initialize(Context context, Class<?> userPushService) {
    }

    /** The device's push client id: null, as no registration ever happens. */
    public String getClientid(Context context) {
        return null;
    }

    /** Would report a message's receipt to the push server; here nothing is sent, so false. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
