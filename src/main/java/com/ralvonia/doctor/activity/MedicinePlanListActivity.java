package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.app.util.LoadingDialog;
import com.app.util.NetworkDetectUtil;
import com.app.util.RequestUrlsUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.manager.AppManager;

import java.util.ArrayList;

public class MedicinePlanListActivity extends BaseActivity implements View.OnClickListener {
  private ImageView backButton;
  private WebView webView;
  private  Dialog loadingDialog;
  /**
   * The first entry is the plan URL from onCreate; shouldOverrideUrlLoading appends the rest.
   */
  private ArrayList<String> history=new ArrayList<String>();
  
  private String diseaseId;
  private int rxDrugId;
  private String planUrl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    diseaseId = getIntent().getStringExtra("diseaseId");
    // A missing rxDrugId defaults to 0; a missing diseaseId is appended by StringBuilder as the
    // text "null".
    rxDrugId = getIntent().getIntExtra("rxDrugId",0);
    planUrl =buildPlanUrl(diseaseId,rxDrugId);
    history.add(planUrl);
    loadUrl(planUrl);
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
    setContentView(R.layout.activity_medicine_plan_list);
  }

  @Override
  protected void initViews() {
    TextView tvTitle = (TextView) findViewById(R.id.tv_title);
    tvTitle.setText("药品方案");
    backButton = (ImageView) findViewById(R.id.btnBack);
    loadingDialog = LoadingDialog.createLoadingDialog(this);

    webView = (WebView)  findViewById(R.id.wv_medicine_plan);
    // 设置webview
    initWebView();
  }

  @Override
  protected void initListeners() {
    backButton.setOnClickListener(this);
    
  }
  @SuppressLint("SetJavaScriptEnabled")
  private void initWebView(){
    NetworkDetectUtil.fixWebViewCache(this, webView);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On Lollipop and later, HTTP resources are blocked on HTTPS pages; earlier versions keep
      // the WebView default.
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
  }

  /**
   * Example: diseaseId "12" and rxDrugId 34 give MALL_URL +
   * "zhuanti/aska/rxdrug.html?diseaseId=12&id=0&rxDrugId=34", and id is always 0.
   */
  private String buildPlanUrl(String diseaseId,int rxDrugId){
    StringBuilder builder = new StringBuilder();
    builder.append(RequestUrlsUtils.MALL_URL).append("zhuanti/aska/rxdrug.html?");
    builder.append("diseaseId=").append(diseaseId);
    builder.append("&id=0");
    builder.append("&rxDrugId=").append(rxDrugId);
    return  builder.toString();
  }

  protected void loadUrl(String url){
    // Needs the loadingDialog and webView from initViews; the dialog stays up until
    // onPageFinished.
    loadingDialog.show();
    webView.loadUrl(url);
    webView.setWebViewClient(new WebViewClient(){
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.contains("www.pharmacy.example")) {
          history.add(url);
        }
        if(url.contains("www.pharmacy.example/product")){
          url.replaceAll("www","app");
          url.replaceAll("https","http");
          if(url!=null&&url.length()>0){
            // The product id is the last path segment up to its last dot: ".../product/12345.html"
            // gives "12345". For ".../product/12345" the last dot is in the host, before start, so
            // the rest of the string, "12345", is used.
            int start = url.lastIndexOf("/")+1;
            int end = url.lastIndexOf(".");
            String productId = url.substring(start, end >= start ? end : url.length());

            Intent intent = new Intent(BaseApplication.getInstance(),MedicineDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("productId",productId);
            intent.putExtras(bundle);
            startActivity(intent);

            // Returning true keeps the WebView from loading the product page itself.
            return true;
          }
        }else{
          if(url.contains("purchase/shoppingcart")){
            System.out.println("ddddddddddddddd 处方药方案页");
            CommonUtility.uMengEventCaculate(MedicinePlanListActivity.this,"baike_now_buy_gotoShop");
          }
          view.loadUrl(url);
        }
        return false;
      }
      
      @Override
      public void onPageFinished(WebView view, String url) {
        loadingDialog.dismiss();
      }
      
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书错误时取消加载
        super.onReceivedSslError(view, handler, error);
      }
      
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only back is handled, and super.onKeyDown is never called, so every key returns false.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        AppManager.getInstance().finishActivity();
      }
    }
    return false;
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnBack:
        AppManager.getInstance().finishActivity();
        break;

      default:
        break;
    }
    
  }
}
