package com.ralvonia.js;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * 网页调用的本地方法 (window.RHJS): each call is handed to the page's handler as a message —
 * 100 close the page, 200 consult the duty doctor, 300 the page's body HTML (the share text is
 * taken from it).
 */
public class RegHosipitalJSInterface {

    public static final int CLOSE_PAGE = 100;
    public static final int ASK_DOCTOR = 200;
    public static final int SHARE_CONTENT = 300;

    private Context context;
    private Handler handler;

    public RegHosipitalJSInterface(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 网页内容: called with the body's HTML when a page has finished loading
     */
    @JavascriptInterface
    public void show(String html) {
        Message msg = handler.obtainMessage(SHARE_CONTENT, html);
        handler.sendMessage(msg);
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void goBack() {
        handler.sendEmptyMessage(CLOSE_PAGE);
    }

    /**
     * 咨询值班医生
     */
    @JavascriptInterface
    public void askDoctor() {
        handler.sendEmptyMessage(ASK_DOCTOR);
    }
}
