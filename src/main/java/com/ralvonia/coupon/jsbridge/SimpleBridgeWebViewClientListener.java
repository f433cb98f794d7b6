/*
 * Gives BridgeWebViewClientListener a do-nothing implementation so a subclass overrides only the
 * events it needs. Each void method has an empty body, each boolean method returns false, and each
 * shouldInterceptRequest overload returns null.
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
 * webview 监听内部调用WebViewClient { WebViewClient.class }
 * 
 */
public class SimpleBridgeWebViewClientListener implements BridgeWebViewClientListener {

    /**
     * Takes the older error callback form, with error code, description and failing url in
     * WebViewClient's order.
     */
    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {

    }

    @Override
    public boolean onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
        return false;
    }

    @Override
    public boolean onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        return false;
    }

    @Override
    public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        return false;
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

    }

    /**
     * false matches WebViewClient's own default for shouldOverrideUrlLoading, under which the
     * WebView loads the url itself rather than the app taking it over.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return false;
    }

    @Override
    public void onLoadResource(WebView webView, String s) {

    }

    /**
     * In WebViewClient, a null result from any of these three overloads means the resource is
     * fetched over the network as usual; a non-null response would be served to the page instead.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        return null;
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2) {

    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(WebView webView, String s) {

    }

    @Override
    public boolean onFormResubmission(WebView view, android.os.Message dontResend, android.os.Message resend) {
        return false;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {

    }

    @Override
    public void onTooManyRedirects(WebView view, android.os.Message cancelMsg, android.os.Message continueMsg) {

    }

    /**
     * false, as in WebViewClient's default, lets the WebView handle the key itself.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

    }

    @Override
    public void onDetectedBlankScreen(String url, int blankType) {

    }
}
