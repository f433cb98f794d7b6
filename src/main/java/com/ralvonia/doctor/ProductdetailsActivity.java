/*
 * Shows a product web page and adds favorite and share buttons on top of it. onCreate takes the
 * page address, share title and share text from the intent. It pulls a numeric productCode out of
 * the address and asks ArticleCollection whether the product is already a favorite, and
 * onCollectionResult stores that answer in collected. A favorite click runs toggleFavoriteTask on
 * a new thread, or runs login first. The task calls the add or the delete endpoint depending on
 * collected, stores toggleResult and posts to toggleHandler. toggleHandler updates the count, icon
 * and flag on the main thread.
 */
package com.ralvonia.doctor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.util.ArticleCollection;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.HttpUtil;
import com.app.util.NetworkDetectUtil;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.SharePopupWindow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@Deprecated
public class ProductdetailsActivity extends BaseActivity implements View.OnClickListener,
		ArticleCollection.OnCollectionResultListener {
	ImageView favoriteButton;
	WebView webView;
	ImageView progressBar;
	TextView titleView;
	ImageView shareButton;
	/**
	 * Log tag used by addFavoriteTask.
	 */
	final String tag = getClass().getSimpleName();
	/**
	 * Set by addFavoriteTask or by the listener from createFavoriteListener, then read by
	 * resultHandler once the message arrives.
	 */
	JSONObject favoriteResult;
	private int productCode;
	private SharePopupWindow sharePopup;

	/**
	 * Reply code from the last toggle: 1 means an add succeeded, 0 means a delete succeeded, and
	 * -1 is set when the request or parsing throws.
	 */
	private int toggleResult;
	/**
	 * Whether the product is currently a favorite; it picks both the endpoint in
	 * toggleFavoriteTask and the branch in toggleHandler.
	 */
	private boolean collected;
	private String url = "";

	/** 分享标题 */
	String shareTitle = "示例网";
	/** 分享内容 */
	String shareContent = "欢迎光临示例大药房！";
	/** 分享链接 */
	String shareUrl = "";
	/**
	 * 登录后执行收藏操作
	 */
	private boolean collectAfterLogin = false;

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				// Only a result of 1 counts as a new favorite; any other value, or a missing key
				// (read as 0), shows the already-added message.
				if (favoriteResult.optInt("result", 0) == 1) {
					CommonData.setFavorite_product_count(CommonData.getFavorite_product_count() + 1);
					showToast("收藏成功");
				} else {
					showToast("您已添加过该收藏");
				}
			}
		}

	};

	Runnable addFavoriteTask = new Runnable() {

		@Override
		public void run() {
			try {
				// productCode stays 0 when the address has no usable number, and then no request
				// is sent.
				if (productCode > 0) {
					String responseText = "";
					String strUrl = RequestUrlsUtils.HOST + "/favoriteproduct/add?accesstoken=" + CommonData.getAccessToken() + "&productcode="
							+ productCode;
					responseText = HttpUtil.geturl(strUrl);
					Log.e(tag, "strUrl:" + RequestUrlsUtils.HOST + "/favoriteproduct/add?productcode=" + productCode);
					Log.e(tag, "HttpUtil " + tag + ":" + responseText);
					favoriteResult = new JSONObject(responseText);
					Message msg = new Message();
					msg.what = 1;
					resultHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// shareUrl keeps the starting address; shouldOverrideUrlLoading compares against it to
		// tell whether the product page itself is loading.
		shareUrl = url;
		shareTitle = intent.getStringExtra("title");
		shareContent = intent.getStringExtra("content");
		if (url != null && url.length() > 0) {
			// Captures up to 100 digits after "product/", so "product/12345" gives 12345. An empty
			// match or a number beyond int range makes parseInt throw; the exception is caught and
			// productCode stays 0.
			Pattern patter = Pattern.compile("product/([0-9]{0,100})");

			Matcher matcher = patter.matcher(url);
			if (matcher.find()) {
				System.out.println("procuct:" + matcher.group(1));
				try {
					productCode = Integer.parseInt(matcher.group(1));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		View titleview = findViewById(R.id.product_details_title_view);
		titleview.setBackgroundColor(getResources().getColor(R.color.white));
		progressBar = (ImageView) findViewById(R.id.ivProgressBar);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("产品详情");
		favoriteButton = (ImageView) findViewById(R.id.btnAddFav);
		favoriteButton.setVisibility(View.VISIBLE);
		favoriteButton.setOnClickListener(this);

		// Runs even when productCode is 0; the answer arrives in onCollectionResult.
		new ArticleCollection(getApplicationContext()).getCollectionResult(this, productCode, 1, "");

		shareButton = (ImageView) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.VISIBLE);

		if (url != null && url.length() > 0) {

			webView = (WebView) findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			// Used to decode pages that do not declare their own character set.
			webView.getSettings().setDefaultTextEncodingName("gb2312");
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			NetworkDetectUtil.fixWebViewCache(this, webView);
			webView.setWebChromeClient(new WebChromeClient());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// 证书无效时不继续加载
					handler.cancel();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.e("MyWebViewClient", "url:" + url);
					// Phone links open the dialer instead of loading in the page.
					if (url.startsWith("tel:")) {
						callPhone(url);
						return true;
					}
					// shareUrl equals the non-empty intent address here, because this client is
					// installed only in that branch. So equals is never called on null.
					if (StringUtil.isNotEmpty(url) && shareUrl.equals(url)) {
						shareButton.setVisibility(View.VISIBLE);
						favoriteButton.setVisibility(View.VISIBLE);
						titleView.setText("产品详情");
					} else {
						shareButton.setVisibility(View.GONE);
						favoriteButton.setVisibility(View.GONE);
						titleView.setText("示例网上药店");
					}

					// Addresses with this prefix are not loaded. Because the method still returns
					// true, the WebView does not navigate to them either.
					if (!url.startsWith("jkhl://action.jkhl?action=")) {
						view.loadUrl(url);
					}

					// 购物车 umeng
					if (url.startsWith(com.app.util.BackendHost.rebase("http://app.shop.example/purchase/shoppingcart?backurl="))) {
						CommonUtility.uMengEventCaculate(ProductdetailsActivity.this, "medicine_now_buy_gotoShop");
					}
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// The dialog is shown at each page start and dismissed at each finish; it is
					// null after onDestroy, so late callbacks skip it.
					if (dialog != null) {
						dialog.dismiss();
					}
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					if (dialog != null) {
						dialog.show();
					}
					super.onPageStarted(view, url, favicon);
				}

			});

			webView.loadUrl(url);
		}
	}

	private void showProgress(String showProgress) {
		// progressBar's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable drawable = (AnimationDrawable) progressBar.getBackground();
		drawable.start();
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 拨打电话
	 * 
	 * @param tel
	 */
	private void callPhone(String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
		startActivity(callIntent);
	}

	private void hideProgress() {
		AnimationDrawable drawable = (AnimationDrawable) progressBar.getBackground();
		drawable.stop();
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so WebView callbacks that arrive later find it null.
		dialog = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddFav:

			// 未登录
			if (!AccountService.getInstance().isLogin()) {
				CommonUtility.uMengEventCaculate(this, "collect_login");
				// After login the status is fetched again with collectAfterLogin set.
				// onCollectionResult then starts the toggle only if the product is not already a
				// favorite.
				KernelLoginUtils.startLoginForResult(info -> {
					collectAfterLogin = true;
					new ArticleCollection(getApplicationContext()).getCollectionResult(this, productCode, 1, "");
				});
			} else {
				CommonUtility.uMengEventCaculate(this, "product_collection");
				// The button stays disabled until toggleHandler re-enables it, so only one toggle
				// request runs from clicks at a time.
				favoriteButton.setClickable(false);
				Thread thread = new Thread(toggleFavoriteTask);
				thread.start();
			}

			break;
		case R.id.btnBack:
			// Back steps through the page history first and closes the screen only when there is
			// none.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				AppManager.getInstance().finishActivity();
			}
			break;
		case R.id.btnShare:
			System.out.println("jjjjjj " + " shareUrl " + shareUrl);
			System.out.println("jjjjjj " + " shareTitle " + shareTitle);
			System.out.println("jjjjjj " + " shareContent " + shareContent);

			// The popup is built once, so it keeps the share values from the first click.
			if (sharePopup == null) {
				sharePopup = new SharePopupWindow(ProductdetailsActivity.this, shareTitle, shareContent, shareUrl, null);
			}
			sharePopup.showAtLocation((View) findViewById(R.id.btnBack), Gravity.NO_GRAVITY, 0, 0);
			break;
		default:
			break;
		}
	}

	private Response.Listener<JSONObject> createFavoriteListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response != null) {
					favoriteResult = response;
					Message msg = new Message();
					msg.what = 1;
					resultHandler.sendMessage(msg);
				}
			}
		};
	}

	private Handler toggleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// collected still holds the state from before the request. For example, if it was true
			// and the delete reply's info.code was 0, the count drops by one, the icon becomes
			// collect_blue and collected becomes false. Any other code keeps the old state and
			// shows the failure toast.
			if (!collected) {
				if (toggleResult == 1) {
					CommonData.setFavorite_product_count(CommonData.getFavorite_product_count() + 1);
					Toast.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
					favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
					collected = true;
				} else {
					Toast.makeText(getApplicationContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (toggleResult == 0) {
					CommonData.setFavorite_product_count(CommonData.getFavorite_product_count() - 1);
					Toast.makeText(getApplicationContext(), "取消收藏成功！", Toast.LENGTH_SHORT).show();
					favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
					collected = false;
				} else {
					Toast.makeText(getApplicationContext(), "取消收藏失败！", Toast.LENGTH_SHORT).show();
				}
			}
			favoriteButton.setClickable(true);
		}
	};

	private Runnable toggleFavoriteTask = new Runnable() {

		@Override
		public void run() {
			try {
				String responseText = "";
				if (!collected) {
					String strUrl = RequestUrlsUtils.HOST + "/favoriteproduct/add?accesstoken=" + CommonData.getAccessToken() + "&productcode="
							+ productCode;
					responseText = HttpUtil.geturl(strUrl);
				} else {
					// The delete call sends productCode as the id parameter.
					String strUrl = RequestUrlsUtils.HOST + "/app/FavoriteProduct/delete?accesstoken=" + CommonData.getAccessToken() + "&id="
							+ productCode;
					responseText = HttpUtil.geturl(strUrl);
				}
				System.out.println("asdf===" + responseText);
				JSONObject json = new JSONObject(responseText);
				if (!collected) {
					toggleResult = json.optInt("result", 0);
				} else {
					// The delete reply keeps its code under "info", and a missing code counts as
					// failure. If "info" is absent, getJSONObject throws and the failure message is
					// sent from the catch block.
					JSONObject info = json.getJSONObject("info");
					toggleResult = info.optInt("code", 1);
				}

				toggleHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				// -1 counts as failure for both add and delete.
				toggleResult = -1;
				toggleHandler.sendEmptyMessage(0);
			}
		}
	};

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			System.out.println("jjjjjjjj webView.getUrl() " +  webView.getUrl());
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCollectionResult(int result) {
		// A result of 0 means the product is already a favorite; any other value is treated as not
		// collected.
		if (result == 0) {
			favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
			collected = true;
		} else {
			favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
			collected = false;
			// Set only by the login callback, so a plain status check on opening does not start a
			// toggle.
			if (collectAfterLogin) {
				CommonUtility.uMengEventCaculate(this, "product_collection");
				favoriteButton.setClickable(false);
				Thread thread = new Thread(toggleFavoriteTask);
				thread.start();
			}
		}
	}

	/**
	 * The base-class layout and loading hooks are left empty; all setup happens in onCreate.
	 */
	@Override
	protected void showNoNetBlock() {

	}

	@Override
	protected void showContentBlock() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initLayout() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {

	}
}
