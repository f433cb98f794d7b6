/*
 * Service with no logic of its own; onBind returns null, so it refuses binding.
 */
package com.ralvonia.recevier.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的用户推送服务，交给PushManager.initialize启动，本身不做处理
 */
public class GtPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
