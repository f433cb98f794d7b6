/*
 * Declares listener methods with the same parameters as the WebChromeClient callbacks of the smtt
 * web SDK. They cover page progress, title and icons, JavaScript dialogs, window creation and
 * closing, full-screen custom views, geolocation prompts, storage quotas and file choosers. It
 * declares no default methods, so every implementer must supply all of them.
 */
package com.ralvonia.coupon.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

public interface OnWebChromeClientListener {

    void onProgressChanged(WebView webView, int progress);

     void onReceivedIcon(WebView webView, Bitmap icon);

     void onReceivedTitle(WebView webView, String title);

     void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed);

    void onShowCustomView(android.view.View view, IX5WebChromeClient.CustomViewCallback customViewCallback);

     void onHideCustomView();

     boolean onCreateWindow(WebView webView,
                           boolean isDialog,
                           boolean isUserGesture,
                           android.os.Message resultMsg);

     void onRequestFocus(WebView webView);

     /**
      * Following WebChromeClient, returning true means the implementer shows the dialog itself and
      * must then call confirm or cancel on jsResult. The same holds for onJsConfirm, onJsPrompt
      * and onJsBeforeUnload.
      */
     boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult);

     boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult);

     boolean onJsPrompt(WebView webView,
                       String url,
                       String message,
                       String defaultValue,
                       JsPromptResult jsPromptResult);

     boolean onJsTimeout();

     boolean onConsoleMessage(ConsoleMessage consoleMessage);

     Bitmap getDefaultVideoPoster();

     View getVideoLoadingProgressView();

     void getVisitedHistory(ValueCallback<String[]> callback);

     void onExceededDatabaseQuota(String url,
                                 String databaseIdentifier,
                                 long quota,
                                 long estimatedDatabaseSize,
                                 long totalQuota,
                                 WebStorage.QuotaUpdater quotaUpdater);

     void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater);

     /**
      * The callback must eventually be invoked with the origin and an allow flag, or the page's
      * location request gets no answer.
      */
     void onGeolocationPermissionsShowPrompt(String origin,
                                            GeolocationPermissionsCallback geolocationPermissionsCallback);

     void onGeolocationPermissionsHidePrompt();

     boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult);

     void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType);

     /**
      * As in WebChromeClient, returning true obliges the implementer to call filePathCallback
      * once, with null to cancel. openFileChooser above is the older single-Uri form with no
      * return value.
      */
     boolean onShowFileChooser(WebView webView,
                              ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * This overload carries the requested screen orientation in i, as WebChromeClient's
     * three-argument onShowCustomView does.
     */
    void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback);

     void onCloseWindow(WebView webView);

}
