/*
 * WebView subclass plus a WebViewClient for product pages. setDefaultConfig must be called before
 * loading, because nothing is configured in the constructors. Scroll changes go to an optional
 * ScrollViewListener, and JKWebViewClient turns page start, finish and error into status codes for
 * a CallBackListener. clearObject drops the scroll listener when the page goes away.
 */
package com.ralvonia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the product pages: setDefaultConfig turns on what the pages need, ScrollViewListener
 * follows its scrolling (onScrollToTop once it is back at the top), and JKWebViewClient reports the
 * loading state (0 started, 1 loaded, 2 failed).
 */
public class JKWebview extends WebView {
    /**
     * Optional; with it null, scrolling reports nothing.
     */
    private ScrollViewListener scrollViewListener;

    public JKWebview(Context context) {
        super(context);
    }

    public JKWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setDefaultConfig(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its own width and zooms out to fit
        // the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_DEFAULT uses the cache according to the pages' HTTP cache rules.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Drops the listeners so the page can be released.
     */
    public void clearObject() {
        scrollViewListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
            // Fires on every scroll change that ends at the top, after the general onScrollChanged
            // call.
            if (t == 0) {
                scrollViewListener.onScrollToTop();
            }
        }
    }

    public interface ScrollViewListener {
        void onScrollToTop();

        void onScrollChanged(JKWebview webViewContent, int x, int y, int oldx, int oldy);
    }

    public interface CallBackListener {
        /**
         * 0 loading started, 1 loaded, 2 failed.
         */
        void callBackLoadingStatus(int loadingStatus);
    }

    /**
     * Reports 0 on each page start, 2 on each error and 1 on finish only when that load had no
     * error.
     */
    public static class JKWebViewClient extends WebViewClient {
        private final CallBackListener listener;
        /**
         * A page that fails still gets onPageFinished, so this flag stops a 1 from following the
         * 2; it is cleared on each new page start.
         */
        private boolean failed;

        public JKWebViewClient(CallBackListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            failed = false;
            if (listener != null) {
                listener.callBackLoadingStatus(0);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (listener != null && !failed) {
                listener.callBackLoadingStatus(1);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            failed = true;
            if (listener != null) {
                listener.callBackLoadingStatus(2);
            }
        }
    }
}
