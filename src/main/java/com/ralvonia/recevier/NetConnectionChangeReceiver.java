/*
 * Broadcast receiver that, on a connectivity change, reads the active network and tells its
 * listener whether it is connected and by which type.
 */
package com.ralvonia.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvonia.listener.NetChangeListener;

/**
 * 网络连接变化广播，把当前网络状态转给监听者
 */
public class NetConnectionChangeReceiver extends BroadcastReceiver {

    private NetChangeListener listener;

    public NetConnectionChangeReceiver(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and so is every broadcast when there is no listener.
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // getTypeName gives names such as "WIFI" or "MOBILE"; a disconnected state reports an
            // empty string.
            listener.onNetChange(true, info.getTypeName());
        } else {
            listener.onNetChange(false, "");
        }
    }
}
