/*
 * Hosts the online pharmacy in a JavaScript-enabled WebView, starting at the "url" extra or a
 * default mall page, and keeps in-page navigation inside it. Each loaded URL is checked for a
 * "product/<digits>" segment, which shows a favourite button and remembers the product code.
 * Tapping the button sends the add-favourite request on a worker thread, which passes the parsed
 * reply to the main-thread handler through the shared result field. Reaching the mall home page,
 * or a login or logout reported by AccountService, reloads the app-login URL with the current
 * access token and clears web history a second later. A logout URL opened in the page logs the
 * user out of the app.
 */
package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.observer.JkObservable;

import com.app.util.CommonData;
import com.app.util.HttpUtil;
import com.app.util.NetworkDetectUtil;
import com.app.util.RequestUrlsUtils;
import com.app.util.UserLoginUtils;
import com.app.util.Utils;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriber;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class MallActivity extends BaseActivity implements AccountSubscriber {
  final String TAG = getClass().getSimpleName();
  private WebView webView;
  private TextView titleView;
  private View backButton;
  private ImageView favButton;
  private String mallUrl;
  private int productCode;

  /**
   * Written by addFavRunnable just before it posts message 1, and read only by the handler for
   * that message.
   */
  JSONObject result;
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Message 1 carries a parsed reply, and only a "result" equal to 1 counts the product as a
      // favourite and shows success; any other value is silent. Message 2 comes from an exception
      // in the request or the parse.
      switch (msg.what) {
        case 1:
          dialog.dismiss();
          if(result.optInt("result",0) == 1) {
            CommonData.setFavorite_product_count(CommonData.getFavorite_product_count() + 1);
            Toast.makeText(MallActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
          }
          break;
        case 2:
          Toast.makeText(MallActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getExtras() must not be null here; the default is used only when the extras lack "url".
    // initWebView needs the webView that initViews assigns.
    mallUrl = getIntent().getExtras().getString("url", com.app.util.BackendHost.rebase("http://app.pharmacy.example/index.html"));
    LogUtils.i(MallActivity.class, "mallUrl::" + mallUrl);
    // Matched by unSubscibe in onDestroy, so login and logout callbacks stop once the activity is
    // gone.
    AccountService.getInstance().addObserver(this);
    initWebView();
    Utils.setReaded(mallUrl);
  }

  @Override
  protected void showNoNetwork() {

  }

  @Override
  protected void hideNoNetwork() {

  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.mall);
  }

  @Override
  protected void initViews() {
    backButton = findViewById(R.id.btnBack);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          AppManager.getInstance().finishActivity();
        }
      }
    });
    favButton = (ImageView) findViewById(R.id.btnAddFav);
    favButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The request runs off the main thread, and its outcome reaches the UI only through
        // handler.
        new Thread(addFavRunnable).start();
      }
    });
    titleView = (TextView) findViewById(R.id.tv_title);
    titleView.setText("示例网上药店");
    webView = (WebView) findViewById(R.id.webView);
  }

  @Override
  protected void initListeners() {

  }

  private void initWebView() {
    NetworkDetectUtil.fixWebViewCache(this, webView);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setRenderPriority(
        WebSettings.RenderPriority.HIGH);

    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link stays in this WebView, and the favourite button is updated for the new URL
        // before the load finishes.
        view.loadUrl(url);
        updateFavButton(url);
        Log.i(TAG, url);
        System.out.println("aaaaaaaaaaaaaa shouldOverrideUrlLoading 11111111111111111111 url==" + url);
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // dialog.show and the logout check are wrapped so that an exception cannot skip the super
        // call below.
        try {
          dialog.show();
          System.out.println("aaaaaaaaaaaaaa onPageStarted 222222222222222222 url==" + url.split("\\?")[0]);
          checkLogout(url);
        } catch (Exception e) {
          // 忽略加载过程中的异常
        }
        super.onPageStarted(view, url, favicon);
      }

      // 页面加载完成后的操作
      @Override
      public void onPageFinished(WebView view, String url) {
        try {
          dialog.dismiss();
          updateFavButton(url);
          System.out.println("aaaaaaaaaaaaaa onPageFinished 333333333333333333 url==" + url.split("\\?")[0]);
          // Exact string match on the rebased home page; the same page with a query string or a
          // different path does not trigger the account reload.
          if (com.app.util.BackendHost.rebase("http://m.pharmacy.example/").equals(url)) {
            System.out.println("aaaaaaaaaaaaaa onPageFinished 444444444444444444444");
            loadJkMailAccount();
            clearHistoryDelayed();
          }
        } catch (Exception e) {
          // 忽略加载过程中的异常
        }
        super.onPageFinished(view, url);
      }
    });
    webView.loadUrl(mallUrl);
  }


  /**
   * Example: ".../product/12345.html" gives productCode 12345 and a visible button. "product/"
   * followed by no digit matches with an empty group, and a number above Integer.MAX_VALUE
   * overflows; both make parseInt throw, which resets productCode to 0 and hides the button. A
   * non-matching URL hides the button but keeps the previous productCode.
   */
  private void updateFavButton(String url) {
    if (url != null && url.length() > 0) {
      Pattern pattern = Pattern.compile("product/([0-9]{0,100})");
      Matcher matcher = pattern.matcher(url);

      if (matcher.find()) {
        try {
          productCode = Integer.parseInt(matcher.group(1));
          favButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
          e.printStackTrace();
          productCode = 0;
          favButton.setVisibility(View.INVISIBLE);
        }
      } else {
        favButton.setVisibility(View.INVISIBLE);
      }
    } else {
      favButton.setVisibility(View.INVISIBLE);
    }
  }

  Runnable addFavRunnable = new Runnable() {

    @Override
    public void run() {
      try {
        // With no positive product code nothing is sent, and no message reaches the handler.
        if (productCode > 0) {
          String strUrl =
              RequestUrlsUtils.HOST + "/favoriteproduct/add?accesstoken=" + CommonData.getAccessToken() + "&productcode=" + productCode;
          String str = HttpUtil.geturl(strUrl);
          // The logged form of the URL leaves out the access token.
          Log.e(TAG, "strUrl:" + RequestUrlsUtils.HOST + "/favoriteproduct/add?productcode=" + productCode);
          Log.e(TAG, "HttpUtil " + TAG + ":" + str);
          result = new JSONObject(str);
          Message msg = new Message();
          msg.what = 1;
          handler.sendMessage(msg);
        }
      } catch (Exception e) {
        e.printStackTrace();
        handler.sendEmptyMessage(2);
      }

    }
  };

  @Override
  public void onBackPressed() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  private void checkLogout(String url){
    // Matched as a substring, so that logout path with any scheme or query also logs out locally.
    if(url.contains("//muser.pharmacy.example/account/logout")){
      UserLoginUtils.loginOut();
    }
  }

  /**
   * 更新账号信息
   */
  private void loadJkMailAccount() {
    System.out.println("aaaaaaaaaaaaaa updateJKMailAccount 555555555555555555555555");
    StringBuilder sb = new StringBuilder(com.app.util.BackendHost.rebase("https://muser.pharmacy.example/user/applogin?accesstoken="));
    String accessToken = CommonData.getAccessToken();
    // Without a token the URL still loads, ending in an empty "accesstoken=" parameter.
    if (accessToken != null) {
      sb.append(accessToken);
    }
    System.out.println("aaaaaaaaaaaaaa updateJKMailAccount url=https://muser.pharmacy.example/user/applogin");
    webView.loadUrl(sb.toString());
  }

  private void clearHistoryDelayed(){
    // Runs 1000 ms after the app-login load has been started, so earlier pages drop out of back
    // history and the back button then leaves the activity instead of returning to them.
    webView.postDelayed(new Runnable() {
      @Override
      public void run() {
        webView.clearHistory();
      }
    },1000);
  }

  @Override
  protected void onDestroy() {
    AccountService.getInstance().unSubscibe(this);
    // Drops pending favourite results, so the handler does not show toasts or touch the dialog
    // after destruction.
    handler.removeCallbacksAndMessages(null);
    if (webView != null) {
      webView.stopLoading();
      webView.destroy();
    }
    super.onDestroy();
  }

  @Override public void login(UserInfo user) {
    loadJkMailAccount();
    clearHistoryDelayed();
  }

  /**
   * Logout reloads the same app-login URL as login; loadJkMailAccount uses whatever token
   * CommonData holds at that moment.
   */
  @Override public void logout(@Nullable UserInfo user, int totalCount) {
    loadJkMailAccount();
    clearHistoryDelayed();
  }

  @Override public void update(JkObservable observable, UserInfo user) {

  }
}
