/*
 * Lists the WebViewClient callbacks that BridgeWebViewClient passes on, with the same parameters
 * as the SDK methods. A boolean method reports whether the listener consumed the event, and the
 * client falls back to its default only on false. The three shouldInterceptRequest variants return
 * a response to serve, or null to let the default run. The void methods run after the default has
 * already been called.
 */
package com.ralvonia.coupon.jsbridge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * {@link BridgeWebViewClient} 把WebViewClient的回调转给它；返回boolean的方法返回true表示已处理
 */
public interface BridgeWebViewClientListener {

    void onReceivedError(WebView webView, int i, String s, String s1);

    boolean onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1);

    boolean onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest);

    boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

    void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse);

    /**
     * Returning true skips the default handling, so whether the URL is loaded is then left to the
     * listener.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String s);

    void onLoadResource(WebView webView, String s);

    /**
     * Returning null, not an empty response, is what lets the normal load go ahead.
     */
    WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest);

    WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle);

    WebResourceResponse shouldInterceptRequest(WebView webView, String s);

    void onReceivedLoginRequest(WebView webView, String s, String s1, String s2);

    /**
     * Called after the bridge view has opened its queue for the new page.
     */
    void onPageStarted(WebView webView, String s, Bitmap bitmap);

    /**
     * Called after the bridge script and any custom script have been submitted and the queued
     * messages sent.
     */
    void onPageFinished(WebView webView, String s);

    boolean onFormResubmission(WebView view, android.os.Message dontResend, android.os.Message resend);

    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);

    void onScaleChanged(WebView view, float oldScale, float newScale);

    void onTooManyRedirects(WebView view, android.os.Message cancelMsg, android.os.Message continueMsg);

    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

    void onUnhandledKeyEvent(WebView view, KeyEvent event);

    void onDetectedBlankScreen(String url, int blankType);
}
