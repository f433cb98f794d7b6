/*
 * In-app browser reached through the ARouter path or startWebviewActivity. onCreate reads the
 * extras, wires the title bar, progress bar and bridged web view, then loads the url if one is
 * given. Progress and page-finish callbacks hide the progress bar, and with followWebTitle set the
 * page's title replaces the given one. setIsRefresh, from JsInstaceImp, arms a one-time refresh
 * run on the next onRestart; back steps through web history before closing.
 */
package com.ralvonia.coupon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.coupon.jsbridge.JsBridgeSettle;
import com.ralvonia.coupon.jsbridge.JsInstaceImp;
import com.ralvonia.coupon.jsbridge.SimpleBridgeWebViewClientListener;
import com.ralvonia.coupon.jsbridge.TbsBridgeWebView;
import com.ralvonia.doctor.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 内置浏览器：打开extra_url，标题为extra_title；extra_web_title为true时标题随网页标题
 */
@Route(path = "/doctor/WebView")
public class WebviewActivity extends AppCompatActivity implements JsInstaceImp {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_WEB_TITLE = "extra_web_title";

    /**
     * 标题栏
     */
    protected FrameLayout titleLayout;
    /**
     * 网页
     */
    protected TbsBridgeWebView webView;
    /**
     * 标题是否随网页标题
     */
    protected boolean followWebTitle;
    /**
     * Filled from the intent by readParams, which subclasses may override to fill them
     * differently.
     */
    protected String url;
    protected String title;

    private TextView titleTV;
    private ProgressBar progressBar;
    /**
     * h5打开原生页面时要求返回后刷新
     */
    private boolean isRefresh;

    public static void startWebviewActivity(Context context, String title, String url) {
        // Keeps the given title rather than following the page's title.
        startWebviewActivity(context, title, url, false);
    }

    public static void startWebviewActivity(Context context, String title, String url, boolean webTitle) {
        // A null context starts nothing and reports no error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_WEB_TITLE, webTitle);
        // Starting from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // readParams must run before initViews, which reads title, and before the load, which
        // reads url.
        readParams();
        initViews();
        // An empty or missing url leaves the page blank.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 读取页面参数
     */
    protected void readParams() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        followWebTitle = intent.getBooleanExtra(EXTRA_WEB_TITLE, false);
    }

    protected void initViews() {
        titleLayout = (FrameLayout) findViewById(R.id.webTitleFL);
        titleTV = (TextView) findViewById(R.id.webTitleTV);
        progressBar = (ProgressBar) findViewById(R.id.webProgressPB);
        webView = (TbsBridgeWebView) findViewById(R.id.webViewWV);
        // A null title shows as empty text.
        titleTV.setText(title == null ? "" : title);
        findViewById(R.id.webBackIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        JsBridgeSettle.setJsConfig(webView, this, this);
        webView.setBridgeWebViewClientListener(new SimpleBridgeWebViewClientListener() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Every finished page load, later navigations included, runs onLoadSuccess.
                onLoadSuccess();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                progressBar.setProgress(progress);
                // Shown while loading and hidden at 100; e.g. 60 shows it, 100 hides it.
                progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView webView, String webTitle) {
                super.onReceivedTitle(webView, webTitle);
                // Empty titles are ignored, so the previous title stays.
                if (followWebTitle && !TextUtils.isEmpty(webTitle)) {
                    titleTV.setText(webTitle);
                }
            }
        });
    }

    /**
     * 网页加载完成
     */
    public void onLoadSuccess() {
        progressBar.setVisibility(View.GONE);
        // Reads the title again once loading ends, in case onReceivedTitle gave none.
        if (followWebTitle && !TextUtils.isEmpty(webView.getTitle())) {
            titleTV.setText(webView.getTitle());
        }
    }

    @Override
    public void setIsRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the flag before refreshing so the refresh runs once per request, and only on
        // onRestart, when the page comes back from another activity.
        if (isRefresh && webView != null) {
            isRefresh = false;
            JsBridgeSettle.onRefresh(webView, this);
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through page history first; only when none is left does back close the
        // activity, and the title bar's back icon takes the same path.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the web view's resources before super.onDestroy.
            webView.destroy();
        }
        super.onDestroy();
    }
}
