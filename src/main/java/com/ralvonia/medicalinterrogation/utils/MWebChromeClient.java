package com.ralvonia.medicalinterrogation.utils;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.ralvonia.api.utils.ToastUtil;

/**
 * WebChromeClient of the in-app pages: a page's alert() shows as a toast of the hosting activity.
 */
public class MWebChromeClient extends WebChromeClient {

    private final Activity activity;

    public MWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (!activity.isFinishing()) {
            ToastUtil.showShort(activity, message);
        }
        result.confirm();
        return true;
    }
}
