/*
 * Turns an address into an ARouter navigation. http and https addresses go to the web view route,
 * with the trimmed address passed as extra_url. Any other address becomes a route path, and its
 * query parameters are passed as string extras. jump returns true only when ARouter reports the
 * route as found; parse errors, navigation errors and empty or unusable paths all give false.
 */
package com.ralvonia.recevier.getui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.ralvonia.api.utils.LogUtils;

/**
 * 把推送或H5传来的地址映射到应用内页面：
 * http(s)地址用内置浏览器打开；其余地址按路由打开，如 jkdoctor://mall/MallOrderDetails?orderId=1
 * 或 /mall/MallOrderDetails?orderId=1 打开路由 /mall/MallOrderDetails，参数以字符串传入。
 */
public class UrlMapUtil {

    private static final String WEB_VIEW_PATH = "/doctor/WebView";

    /**
     * @return 找到对应页面并已打开时为true
     */
    public static boolean jump(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        Postcard postcard;
        try {
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                postcard = ARouter.getInstance().build(WEB_VIEW_PATH).withString("extra_url", url.trim());
            } else {
                String path = TextUtils.isEmpty(scheme) ? uri.getPath() : "/" + uri.getHost() + uri.getPath();
                // Rejects an empty path and a bare "/". It also rejects paths starting with
                // "/null", which string concatenation produces when a schemed address has no host.
                if (TextUtils.isEmpty(path) || "/".equals(path) || path.startsWith("/null")) {
                    return false;
                }
                postcard = ARouter.getInstance().build(path);
                for (String name : uri.getQueryParameterNames()) {
                    postcard.withString(name, uri.getQueryParameter(name));
                }
            }
        } catch (Exception e) {
            LogUtils.e(UrlMapUtil.class, "无法解析地址: " + url);
            return false;
        }
        // 非Activity的Context需要新任务栈才能打开页面
        if (!(context instanceof Activity)) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // onFound/onLost在navigation返回前同步回调
        final boolean[] found = {false};
        try {
            postcard.navigation(context, new NavCallback() {
                @Override
                public void onFound(Postcard postcard) {
                    found[0] = true;
                }

                @Override
                public void onLost(Postcard postcard) {
                    LogUtils.e(UrlMapUtil.class, "没有对应的页面: " + postcard.getPath());
                }

                @Override
                public void onArrival(Postcard postcard) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return found[0];
    }
}
