/*
 * Picks the WebView cache mode from current connectivity and turns on DOM storage and database
 * support in both cases.
 */
package com.app.util;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.ralvonia.api.utils.NetUtils;

/**
 * 按网络状况设置WebView缓存
 */
public class NetworkDetectUtil {

    /**
     * 有网时按缓存控制头取网络数据，无网时只用缓存
     */
    public static void fixWebViewCache(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        if (NetUtils.isNetAvailable(context)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // Offline, cached pages are used even when expired, and the network is tried only when
            // nothing is cached.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }
}
