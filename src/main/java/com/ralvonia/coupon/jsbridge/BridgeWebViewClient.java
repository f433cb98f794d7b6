/*
 * Serves as the WebViewClient of a TbsBridgeWebView. It tells the owning view when a page starts
 * and finishes, so the view can queue outgoing messages and inject the bridge script. Every other
 * callback is forwarded to a BridgeWebViewClientListener. For boolean callbacks the listener
 * answers first, and the default runs only if it returns false. For WebResourceResponse callbacks
 * the default runs only when the listener returns null. The rest call super and then the listener.
 * The client also holds an optional share title that falls back to the page title.
 */
package com.ralvonia.coupon.jsbridge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * TbsBridgeWebView的WebViewClient：页面加载完后注入js桥，其余回调转给 {@link BridgeWebViewClientListener}
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * The bridge view this client belongs to. It receives onPageStart and onPageLoaded whatever
     * listener is set.
     */
    private final TbsBridgeWebView webView;
    /**
     * Never null: it starts as a SimpleBridgeWebViewClientListener, and setListener replaces null
     * with a new one, so forwarding needs no null checks.
     */
    private BridgeWebViewClientListener listener = new SimpleBridgeWebViewClientListener();
    /**
     * 分享用的标题，未设置时用网页标题
     */
    private String shareTitle;

    public BridgeWebViewClient(TbsBridgeWebView webView) {
        this.webView = webView;
    }

    public void setListener(BridgeWebViewClientListener listener) {
        this.listener = listener == null ? new SimpleBridgeWebViewClientListener() : listener;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTitle() {
        // A null or empty share title falls back to the title the web view currently reports.
        return TextUtils.isEmpty(shareTitle) ? webView.getTitle() : shareTitle;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // If the listener claims the URL, the default is not asked. If both return false, the web
        // view loads the URL itself.
        return listener.shouldOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs before super and the listener, so messages native code sends from here on wait for
        // the new page's bridge.
        webView.onPageStart();
        super.onPageStarted(view, url, favicon);
        listener.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge is injected after super and before the listener, so listener code in
        // onPageFinished can already send messages to the page's handlers.
        webView.onPageLoaded();
        listener.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        listener.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        listener.onReceivedHttpError(view, request, response);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The listener returns true to say it has handled the request; only otherwise does the
        // default handling run.
        if (!listener.onReceivedHttpAuthRequest(view, handler, host, realm)) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (!listener.onReceivedClientCertRequest(view, request)) {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The client-certificate and SSL callbacks follow the same rule: the default runs only
        // when the listener reports false.
        if (!listener.onReceivedSslError(view, handler, error)) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        listener.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A non-null response from the listener is served instead of the normal load; null lets
        // the default decide.
        WebResourceResponse response = listener.shouldInterceptRequest(view, request);
        return response != null ? response : super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle bundle) {
        // The other two overloads keep the same null-means-default rule for the SDK's other
        // request signatures.
        WebResourceResponse response = listener.shouldInterceptRequest(view, request, bundle);
        return response != null ? response : super.shouldInterceptRequest(view, request, bundle);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = listener.shouldInterceptRequest(view, url);
        return response != null ? response : super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
        listener.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onFormResubmission(WebView view, android.os.Message dontResend, android.os.Message resend) {
        // Same rule for form resubmission: the default runs only when the listener returns false.
        if (!listener.onFormResubmission(view, dontResend, resend)) {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        listener.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        listener.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, android.os.Message cancelMsg, android.os.Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        listener.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // The default runs only when the listener does not claim the key event.
        return listener.shouldOverrideKeyEvent(view, event) || super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
        listener.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onDetectedBlankScreen(String url, int blankType) {
        super.onDetectedBlankScreen(url, blankType);
        listener.onDetectedBlankScreen(url, blankType);
    }
}
