/*
 * Shows a list of message-center entries of one type, with a web container that can be shown over
 * the list and hidden again. The list comes from the launching Intent's extras. When
 * "parseDataFromDB" is true it is read from the database by type; otherwise the serialized "list"
 * extra is used. The type also picks the title. Tapping an entry with a jump URL opens
 * NewsDetailsActivity with that URL and the type. The back key first walks web history, then hides
 * the web container, and only then finishes the activity, with webShowing tracking whether the
 * container is up.
 */
package com.ralvonia.doctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.LoadingDialog;
import com.app.util.MessageCenterUtil;
import com.app.util.StringUtils;
import com.ralvonia.adapter.HealthAskDetailsAdapter;
import com.ralvonia.doctor.NewsDetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.domain.MessageCenter;
import com.ralvonia.manager.AppManager;
import com.ralvonia.recevier.getui.PushDemoReceiver;

import java.util.ArrayList;

/**
 * 功能:消息详情页面
 */
public class HealthAskDetailsActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {

  private TextView titleText, subTitleText;
  private View backButton,webBackButton;
  private View webContainer, webTitleBar;
  private ListView listView;
  private WebView webView;
  private String url;
  private String type,source;
  /**
   * Raw list whose elements onItemClick casts to MessageCenter; it stays null when there are no
   * extras or the "list" extra is absent.
   */
  private ArrayList messages;
  private Dialog loadingDialog = null;
  /**
   * True while webContainer is visible; loadData sets it, and both the web back button and the
   * back key clear it.
   */
  private boolean webShowing = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PushDemoReceiver.canleNotification();
    // The web container opens only for a non-empty url; loadData needs the views and dialog that
    // initViews assigns.
    if (url != null && !url.equals("")) {
      loadData(url);
    }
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
    setContentView(R.layout.activity_health_ask_details);
  }

  @Override
  protected void initViews() {
    loadingDialog = LoadingDialog.createLoadingDialog(this);
    titleText = (TextView) findViewById(R.id.choose_type);
    titleText.setText("健康资讯");
    backButton = findViewById(R.id.btnBack);

    listView = (ListView) findViewById(R.id.list_health_ask_details);
    webView = (WebView) findViewById(R.id.health_ask_details_webView);
    webContainer = findViewById(R.id.ll_webview);
    webTitleBar = findViewById(R.id.webview_title);
    subTitleText = (TextView)webTitleBar.findViewById(R.id.choose_type);
    Bundle b = getIntent().getExtras();
    if (null != b) {
      type = b.getString("type");
      // When this flag is set the serialized list is ignored, and loadMessagesFromDb then requires
      // a non-null type.
      if(b.getBoolean("parseDataFromDB")){
        messages = loadMessagesFromDb(type);
      }else {
        messages = (ArrayList) b.getSerializable("list");
      }

      // A null list leaves the ListView without an adapter, so there are no items to click.
      if(messages != null){
        MessageCenterUtil.saveSizeToLocal(this,messages);
        HealthAskDetailsAdapter adapter = new HealthAskDetailsAdapter(HealthAskDetailsActivity.this, messages);
        listView.setAdapter(adapter);
      }
    }
    // Types other than "mall" and "news", including "health", keep the default title set above;
    // this comparison ignores case, unlike the database lookup.
    if (!StringUtils.isEmpty(type)) {
      if ("mall".equalsIgnoreCase(type)) {
        titleText.setText("药店活动");
      }
      if ("news".equalsIgnoreCase(type)) {
        titleText.setText("系统消息");
      }
    }
    // This button shares the btnBack id, so it is looked up inside webTitleBar and gets its own
    // listener that only hides the web container, while the activity-level backButton finishes the
    // activity.
    webBackButton= webTitleBar.findViewById(R.id.btnBack);
  }

  @Override
  protected void initListeners() {
    backButton.setOnClickListener(this);
    webBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View onClickListener) {
        webShowing = false;
        webContainer.setVisibility(View.GONE);
      }
    });
    listView.setOnItemClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnBack:
        AppManager.getInstance().finishActivity();
        break;
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes messages directly, matching the adapter built from the same list.
    MessageCenter m = (MessageCenter)messages.get(position);
    String jumpUrl = m.getJumpUrl();
    if(!StringUtils.isEmpty(jumpUrl)){
      Intent intent = new Intent(getApplication(), NewsDetailsActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("url", jumpUrl);
      bundle.putString("type", type);
      intent.putExtras(bundle);
      startActivity(intent);
    }
  }



  public void loadData(String url) {
    webShowing = true;
    webContainer.setVisibility(View.VISIBLE);
    loadingDialog.show();
    webView.loadUrl(url);
    // Every link followed inside the page loads in this same WebView; the loading dialog closes
    // when any page finishes.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         loadingDialog.dismiss();
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // When source is "Notification", any key finishes the activity and still falls through to the
    // default handling at the end.
    if("Notification".equals(source)){
      AppManager.getInstance().finishActivity();
    }else{
      if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        webView.goBack();
        return true;
      } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
        if(webShowing){
          webShowing = false;
          webContainer.setVisibility(View.GONE);
        }else{
          AppManager.getInstance().finishActivity();
        }
        // Returning false after hiding the container or finishing leaves the back event
        // unconsumed.
        return false;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  private ArrayList loadMessagesFromDb(String type){
    ArrayList list = new ArrayList();
    // Switching on a null String throws NullPointerException, so type must be set; an unknown type
    // returns an empty list.
    switch (type){
      case "health" :
        list = MessageCenterUtil.getHealthDataFromDB(this);
        break;
      case "mall" :
        list = MessageCenterUtil.getMallDataFromDB(this);
        break;
      case "news" :
        list = MessageCenterUtil.getSystemDataFromDB(this);
        break;
      default:
        break;
    }
    return list;
  }
}
