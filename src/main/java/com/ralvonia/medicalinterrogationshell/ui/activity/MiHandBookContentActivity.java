/*
 * Shows one handbook entry in a WebView. initViews reads the title and category code from the
 * intent, sets up the WebView, then asks the presenter for the content of that category.
 * getHandBookContentSuccess loads the returned HTML as a string, and a null or empty result leaves
 * the page blank. Errors and progress are not shown, and the back icon simply finishes the
 * activity.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.MiHandBook;
import com.ralvonia.medicalinterrogation.utils.MWebChromeClient;
import com.ralvonia.medicalinterrogation.utils.MWebViewClient;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiHandBookContentContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.MiHandBookContentPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.ui.widget.IconTextView;

public class MiHandBookContentActivity extends JkApiBaseActivity implements MiHandBookContentContract.IView {

  @BindView(R.id.ic_left) IconTextView mIcLeft;
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.webView) WebView mWebView;
  /**
   * Category code taken from the intent and sent to the presenter.
   */
  private String categoryCode;//分类编码

  @Override
  protected int getLayoutResId() {
    return com.ralvonia.medicalinterrogation.R.layout.mi_activity_handle_content;
  }

  @Override
  protected void initViews() {
    String title = getIntent().getStringExtra("title");
    // The key is read exactly as spelled here, so the starting screen must put the value under the
    // same string.
    categoryCode = getIntent().getStringExtra("categroyCode");

    mTvTitle.setText(title);
    // The WebView is configured before the request, so its settings are in place whenever the
    // content arrives.
    initWebView();
    ((MiHandBookContentPresenter) mPresenter).getHandBookContent(categoryCode);
  }

  @Override
  protected BasePresenter getPresenter() {
    return createPresenter();
  }

  protected MiHandBookContentPresenter createPresenter() {
    return new MiHandBookContentPresenter(this);
  }

  @Override
  public void getHandBookContentSuccess(MiHandBook handBook) {
    if (handBook != null && !TextUtils.isEmpty(handBook.getContent())) {
      // With a null base URL the page loads as about:blank, so relative links in the HTML have no
      // origin to resolve against.
      mWebView.loadDataWithBaseURL(null, handBook.getContent(), "text/html", "utf-8", null);
    }
  }

  /**
   * No error view; the page just stays empty.
   */
  @Override
  public void getHandBookContentError() {

  }

  /**
   * No progress indicator is shown for either mode.
   */
  @Override
  public void showProgress(boolean isFullScreen) {

  }

  @OnClick(R.id.ic_left) public void onClick(View view) {
    finish();
  }

  private void initWebView() {
    WebSettings settings = mWebView.getSettings();
    //设置webview支持javascript
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(false); // 设置自适应屏幕，两者合用
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置网页自适应屏幕大小

    settings.supportMultipleWindows();
    // 允许访问文件
    settings.setAllowFileAccess(true);
    // 允许自动加载图片
    settings.setLoadsImagesAutomatically(true);
    // 不阻止加载网络图片
    settings.setBlockNetworkImage(false);
    // 不使用缓存
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // 启用数据库
    settings.setDatabaseEnabled(true);
    // 启用DOM storage API 功能
    settings.setDomStorageEnabled(true);

    // 缩放操作
    settings.setSupportZoom(false); // 不支持缩放
    settings.setBuiltInZoomControls(false); // 设置内置的缩放控件。若为false，则该WebView不可缩放

    // 其他细节操作
    settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持JS打开新窗口
    settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
    MWebChromeClient webChromeClient = new MWebChromeClient(this);
    mWebView.setWebChromeClient(webChromeClient);
    // 适配手机全屏
    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    // Together with the NARROW_COLUMNS call above, this replaces the earlier SINGLE_COLUMN and
    // false wide-viewport values, so these two settings are the ones in effect.
    mWebView.getSettings().setUseWideViewPort(true);
    // Colour 0 is fully transparent, letting the layout behind show through around the page.
    mWebView.setBackgroundColor(0); // 设置背景色
    MWebViewClient mWebViewClient = new MWebViewClient(mWebView, this);
    mWebView.setWebViewClient(mWebViewClient);
  }
}
