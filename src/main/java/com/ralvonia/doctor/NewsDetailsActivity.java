/*
 * Shows a news or activity article from a URL passed in the launching Intent inside a
 * JavaScript-enabled WebView, with back, share and favourite buttons, a related-reading list and
 * an ask-doctor entry. A custom WebViewClient intercepts every navigation: it reloads URLs itself,
 * hands app-scheme links to other activities, and toggles the share and favourite buttons by page
 * kind. Each page start pulls a numeric article id from the URL into newsId and asks the server
 * whether it is already collected. Each page finish sends the body HTML to the "RHJS" JavaScript
 * bridge and, unless opened from the focus page, requests related reading by pageTitle. A Handler
 * shared with that bridge serves as the message channel for closing, chat, share text and title
 * sizing. Favouriting and sharing both depend on state that the page callbacks keep current:
 * newsId, hasCollected, currentUrl and pageTitle.
 */
package com.ralvonia.doctor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;
import cn.trinea.android.common.util.ArrayUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.app.util.ArticleCollection;
import com.app.util.ArticleCollection.OnCollectionResultListener;
import com.app.util.ChatUtil;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.NetworkDetectUtil;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.app.util.StringUtils;
import com.app.util.Utils;
import com.app.util.image.ImageLoader;
import com.draralix.ApiCallback;
import com.draralix.api.ApiArticleCollection;
import com.draralix.api.ApiRelatedRead;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.RelatedReadResponse;
import com.draralix.httpresponse.RelatedReadResponse.RelatedReadBean;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.domain.NewShareInfo;
import com.ralvonia.fragment.AccountFragmentNew;
import com.ralvonia.fragment.AskFragmentNew;
import com.ralvonia.js.RegHosipitalJSInterface;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.view.SharePopupWindow;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资讯详情
 */
public class NewsDetailsActivity extends BaseActivity implements OnClickListener, OnCollectionResultListener {
	
	ImageView				backButton;

	TextView				titleView;

	ImageView				favButton;

	ImageView				shareButton;

	WebView					webView;
	
	private RelativeLayout	topTitleLayout;

	private Button			reloadButton;

	private RelativeLayout	noNetLayout;

	/**
	 * Numeric article id taken from the last path segment in onPageStarted; toggleCollection does
	 * nothing while it is null or blank, and collectOrLogin passes it to Long.parseLong.
	 */
	private String          newsId;
	
	/**
	 * Container that holds the page's fullscreen video view between onShowCustomView and
	 * onHideCustomView.
	 */
	private FrameLayout		videoFullView;
	/**
	 * Non-null exactly while a fullscreen custom view is shown; inCustomView and onBackPressed
	 * rely on this.
	 */
	private View			customView;
	private CustomViewCallback customViewCallback;
	private myWebChromeClient chromeClient;

	/**
	 * 相关阅读
	 */
	private LinearLayout    relatedReadLayout;

	/**
	 * 相关阅读父线性容器 用于是否显示相关阅读
	 */
	private LinearLayout    relatedReadParent;

	/**
	 * 领取奖励和询问医生的父线性容器 用于是否显示奖励和询问医生
	 */
	private LinearLayout    prizeAskLayout;

	private TextView        askDoctorTextView;

	final String className = this.getClass().getSimpleName();
	/**
	 * Set after a login started from the favourite button, so that onCollectionResult can go on
	 * and collect once it learns the article is not yet collected; toggleCollection and
	 * checkCollection clear it.
	 */
	private boolean pendingCollect = false;
	private String type;
	/**
	 * Simple class name of the screen that opened this one; onBackPressed treats the account and
	 * ask fragments differently.
	 */
	private String fromFlag;
	/** 分享的标题 */
	String shareTitle = "示例资讯，学习健康生活！";

	/** 分享的内容 */
	String shareContent = "帮你了解保健、诊疗、健康、疾病的最新资讯";

	/** 内容中添加的内容 */
	String contentExtra = "";

	/** 跳转的Url */
	String url = "";
	/** 分享的url，随WebView当前页面更新 */
	String currentUrl = com.app.util.BackendHost.rebase("http://www.healthsite.example/ask/");
	/**
	 * Last known collected state of the current article; toggleCollection uses it to choose
	 * between the add and delete requests.
	 */
	private boolean hasCollected;
	private ApiArticleCollection articleCollectionApi;
	private SharePopupWindow sharePopup;

	/** the default title of this activity */
	String defaultTitle = "资讯详情";
	/** 标题设置次数 */
	int titleSetCount = 0;

	/**
	 * 保存当前页面标题，用于查询相关阅读
	 */
	private String pageTitle = "";
	private int unusedCounter = 0;

	/**
	 * 是否是从关注页跳转过来的
	 */
	private boolean fromFocus = false;
	
	/**
	 * Reads the Intent, configures the WebView and action bar, installs the WebViewClient and
	 * chrome client, and loads the first URL only when one was given. The JS bridge is added
	 * before any load so pages can call RHJS from their first script.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.news_details);
		 articleCollectionApi = new ApiArticleCollection();
		 Bundle extras = getIntent().getExtras();
		 Intent intent = getIntent();

		if (extras != null) {
			type = extras.getString("type");
		}

		// Notification launches carry the URL under "jumpUrl" and also reset the stored status for
		// the given table name to false; other launches use the "url" extra.
		if (extras != null && "Notification".equals(extras.getString("from"))) {
			 SharedPreferencesUtil.saveStatusToLocal(this, extras.getString("tableName"), false);
			 url = extras.getString("jumpUrl");
		 } else {
			 url = intent.getStringExtra("url");
		 }
		 contentExtra = intent.getStringExtra("content");
		boolean isShowHeader = intent.getBooleanExtra("is_show_head", true);
		// 打开本页面的来源页面
		fromFlag = intent.getStringExtra("fromFlag");
		// Only the exact string "yes" counts; a missing or different extra leaves fromFocus false.
		if (StringUtil.isNotEmpty(intent.getStringExtra("ifIsFromFocus")) && intent.getStringExtra("ifIsFromFocus").equals("yes")) {
			fromFocus = true;
		} else {
			fromFocus = false;
		}
		       
		 webView = (WebView) findViewById(R.id.webView);
		
		 // JavaScript and DOM storage are needed for the RHJS bridge and the injected script in
		 // onPageFinished; wide viewport plus overview mode fit wide pages to the screen.
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setSupportZoom(true);
		 webView.getSettings().setDomStorageEnabled(true);
		 webView.requestFocus();
		
		 webView.getSettings().setUseWideViewPort(true);
		 webView.getSettings().setLoadWithOverviewMode(true);
		 webView.getSettings().setSupportZoom(true);
		 webView.getSettings().setBuiltInZoomControls(true);

		 videoFullView = (FrameLayout) findViewById(R.id.video_fullView);

		String USER_AGENT_string = webView.getSettings().getUserAgentString();

		// Appends a tab, an app marker and the versionName to the stock user agent so pages can
		// detect the app.
		webView.getSettings().setUserAgentString(USER_AGENT_string+"\tHealthDoctor/"+getAppVersion());


		 backButton = (ImageView) findViewById(R.id.iv_actionbar_back);
		 backButton.setOnClickListener(this);
		 // 修改标题
		 titleView = (TextView) findViewById(R.id.tv_actionbar_title);
		 titleView.setText("资讯详情");
		 // Type "mall" or "news" (case-insensitive) swaps the heading; any other value, such as
		 // the "4" used by related-reading links, keeps the default heading.
		 if (!StringUtils.isEmpty(type)) {
			 if ("mall".equalsIgnoreCase(type)) {
				 titleView.setText("活动详情");
			 }
			
			 if ("news".equalsIgnoreCase(type)) {
				 titleView.setText("消息详情");
			 }
		 }
		 noNetLayout = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
		 // Shows the no-network block at startup; the page is still loaded below, and the reload
		 // button repeats this check.
		 if (!Utils.isNetworkAvailable(this)) {
			 dialogDismiss();
			 showToast("当前没有网络，请设置您的网络！");
			 noNetLayout.setVisibility(View.VISIBLE);
		 }else {
			 noNetLayout.setVisibility(View.GONE);
		 }
		 reloadButton = (Button) findViewById(R.id.btnReloading);
		 reloadButton.setOnClickListener(this);
		 favButton = (ImageView) findViewById(R.id.iv_actionbar_add_fav);
		 // Pages opened from the focus page never show the favourite button, and
		 // shouldOverrideUrlLoading keeps it hidden on later article pages too.
		 if (fromFocus) {
			 favButton.setVisibility(View.GONE);
		 } else {
			 favButton.setVisibility(View.VISIBLE);
			 favButton.setOnClickListener(this);
		 }
		 shareButton = (ImageView) findViewById(R.id.iv_actionbar_share);
		 shareButton.setVisibility(View.VISIBLE);
		 shareButton.setOnClickListener(this);

		relatedReadLayout = (LinearLayout) findViewById(R.id.ll_related_read);
		relatedReadParent = (LinearLayout) findViewById(R.id.ll_related_read_parent);
		prizeAskLayout = (LinearLayout) findViewById(R.id.ll_prize_and_askDoctor);
		askDoctorTextView = (TextView) findViewById(R.id.askDoctorTV);
		askDoctorTextView.setOnClickListener(this);

		 topTitleLayout = (RelativeLayout) findViewById(R.id.rlTopTitle);
		 topTitleLayout.setBackgroundColor(getResources().getColor(R.color.white));
		if (!isShowHeader) {
			//需要隐藏上面的部分
			topTitleLayout.setVisibility(View.GONE);
		}
		addJsInterface();
		webView.onKeyDown(0, (new KeyEvent(0, 0)));

		// With no URL, no WebView clients are set and nothing loads, so chromeClient stays null.
		if ((url != null) && (url.length() > 0)) {
			webView.getSettings().setJavaScriptEnabled(true);
			NetworkDetectUtil.fixWebViewCache(this, webView);
			chromeClient = new myWebChromeClient();
			webView.setWebChromeClient(chromeClient);

			// Every navigation goes through this client, and every branch loads the URL into the
			// same WebView or hands it off, so the page never leaves the app's WebView on its own.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("jkhl://action.jkhl?action=")) {
						view.loadUrl(url);
					}else if (url.startsWith("healthdoctor://")) {
						// App-scheme links are sent out as an implicit VIEW-style Intent with
						// DEFAULT and BROWSABLE categories; any failure, such as no activity to
						// handle it, is swallowed and the page stays as is.
						try {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent();
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setData(uri);
							startActivity(intent);
						} catch (Exception e) {
					}
				}else if(url.contains(com.app.util.BackendHost.rebase("http://203.0.113.10:9090/yjkt"))){
                    view.loadUrl(url);
                }
                else if (url.matches("http://app.healthsite.example/news/{1}.*")){
					if (url.matches("http://app.healthsite.example/news/{1}[0-9]{1,}.html")) {
						if (!fromFocus) {
							favButton.setVisibility(View.VISIBLE);
						}
						shareButton.setVisibility(View.VISIBLE);
					} else {
						favButton.setVisibility(View.GONE);
						shareButton.setVisibility(View.GONE);
					}
					view.loadUrl(url+"?from=app");
				}
				else {
                    view.loadUrl(url);
				}
					LogUtils.i(NewsDetailsActivity.class, "shouldOverrideUrlLoading:" + url);
					// Returning true tells the WebView the navigation is handled here, since the
					// chosen branch has already called loadUrl itself.
					return true;
				}

			@Override
			public void onPageFinished(WebView view, String url) {
				// currentUrl follows the page actually finished, including redirects, so share()
				// builds its article id from it.
				currentUrl = url;
				// Passes the rendered body HTML to the bridge's show method, which runs inside the
				// page via the injected script.
				view.loadUrl("javascript:window.RHJS.show(document.querySelector('body').innerHTML)");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Related reading is requested after every finished page, using the pageTitle
				// stored by onReceivedTitle, so a page whose title arrives late may query with the
				// previous title.
				if (!fromFocus) {
					// 领取奖励和询问医生可见
					prizeAskLayout.setVisibility(View.VISIBLE);
					// 请求相关阅读
					loadRelatedRead();
				}
				super.onPageFinished(view, url);
			}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Shows the loading dialog and, for URLs that look like articles, records
					// newsId and refreshes the favourite icon before the page loads.
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
	
					currentUrl = url;
					if (url != null && url.length() > 0) {
						// The default pattern needs "news/" before digits and a dot; on the site
						// host any lowercase letter, a slash, digits and a dot is enough.
						Pattern pattern = Pattern.compile("news/[0-9]+[.]");
						Matcher newModel = pattern.matcher(url);
						if (url.contains(com.app.util.BackendHost.rebase("http://app.healthsite.example/"))) {
							newModel = Pattern.compile("[a-z]/[0-9]+[.]").matcher(url);
						}
						if (newModel.find()) {
							// Takes the text between the last "/" and the last ".": for
							// ".../news/12345.html" this gives "12345". Exceptions from
							// checkCollection, such as a non-numeric id, are caught and printed.
							String tmpId = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
						newsId = tmpId;
							try {
								checkCollection(tmpId);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					super.onPageStarted(view, url, favicon);
				}
			});

			// The backend app path and focus-page launches load unchanged; everything else gets
			// "?from=app", matching what shouldOverrideUrlLoading does for later news links.
			if (url.contains(com.app.util.BackendHost.rebase("http://203.0.113.10:9090/yjkt"))){
				webView.loadUrl(url);
			}
			else if (fromFocus) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl(url+"?from=app");
			}
			LogUtils.i(NewsDetailsActivity.class, "url:" + url);
		}
		 Utils.setReaded(url);
	}

    /**
     * 请求相关阅读
     */
    private void loadRelatedRead(){
		// Queries related articles by the current page title; a null response or info yields an
		// empty list, which still clears the container in showRelatedRead.
		new ApiRelatedRead().getRelatedReadData(pageTitle, 4, 1, 2, this, new ApiCallback<RelatedReadResponse>() {
			@Override
			public void onSuccess(RelatedReadResponse response) {
				ArrayList<RelatedReadBean> relatedReadBeans = new ArrayList<>();
				if (response != null && response.info != null){
					relatedReadBeans = response.info.list;
				}
				if (relatedReadBeans != null){
					showRelatedRead(relatedReadBeans);
				}
			}

			@Override
			public void onError(String errorMsg) {
				LogUtils.i(errorMsg);
			}

			@Override
			public void onFailure() {
				LogUtils.i("获取相关阅读失败");
			}
		});
	}

	/**
	 * 显示相关阅读
	 */
	private void showRelatedRead(final ArrayList<RelatedReadBean> relatedReadBeans) {

		if (relatedReadLayout == null){
			return;
		}

		if (relatedReadBeans == null){
			return;
		}

		// Rebuilds the list from scratch each time, so repeated page finishes do not stack
		// duplicate rows.
		relatedReadLayout.removeAllViews();

		for (int i = 0; i < relatedReadBeans.size(); i++) {
			final RelatedReadBean bean = relatedReadBeans.get(i);

			View view = LayoutInflater.from(this).inflate(R.layout.item_related_read, null);
			TextView titleTextView = view.findViewById(R.id.newsTitleTV);
			titleTextView.setText(bean.title);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row opens a new instance of this activity with the row's URL and type
					// "4", which keeps the default heading.
					Intent intent = new Intent(getApplication(), NewsDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", bean.url);
					bundle.putString("type", "4");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			relatedReadLayout.addView(view);

		}
		
		if (relatedReadParent != null){
			relatedReadParent.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Every focus change, gained or lost, posts message 500 so the title width is recomputed
		// after the buttons have been measured.
		Message msg = new Message();
		msg.what = 500;
		handler.sendMessage(msg);
	}
	
	//获取版本号
		private String getAppVersion() {
			// Returns the package versionName, or the fixed fallback text if the lookup throws.
			String version = "版本号有问题";
			try {
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				version = pi.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return version;
		}

	/**
	 * Asks the server whether the article is collected. A success response means collected and
	 * onError means not collected; onFailure leaves the icon and hasCollected unchanged.
	 */
	private void checkCollection(String articleId){
		pendingCollect=false;
		if (StringUtil.isEmpty(articleId))return;
		if(articleCollectionApi != null){
		articleCollectionApi.isArticleCollection(Long.parseLong(articleId), 4, this, new ApiCallback<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse response) {
				updateCollectionIcon(true);
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onError(String errorMsg) {
				updateCollectionIcon(false);
				}
			});
		}
		}

	@Override
	public void onCollectionResult(int errorNo) {
		// Listener for ArticleCollection: error number 0 means already collected. Any other value
		// marks the article uncollected and, if a login-triggered collect is pending, starts the
		// add request.
		if (errorNo == 0) {
			favButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
			hasCollected=true;
		} else{
			favButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
			hasCollected=false;
			if(pendingCollect){
				toggleCollection();
			}
		}
	}

	/**
	 * Sets hasCollected first, then loads the matching drawable through ImageLoader, so the icon
	 * and the flag used by toggleCollection stay in step.
	 */
	private void updateCollectionIcon(boolean isCollection) {
		hasCollected = isCollection;
		System.out.println("cccccccccccccc has_collected = " + hasCollected);
		if (hasCollected) {
			ImageLoader.getInstance().load(this, favButton, ImageLoader.getDrawableSource(this, R.drawable.collected));
		} else {
			ImageLoader.getInstance().load(this, favButton, ImageLoader.getDrawableSource(this, R.drawable.collect_blue));
		}
	}
	
	/**
	 * True while a fullscreen video view is attached.
	 */
	public boolean inCustomView() {
		return (customView != null);
	}
	/**
	 * Delegates to the chrome client, which does nothing when no custom view is attached, and then
	 * forces portrait.
	 */
	public void hideCustomView() {
		chromeClient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	public void onBackPressed() {
		// set title to default value
		titleView.setText(defaultTitle);
		
		// Leaving fullscreen video takes priority; the back press is consumed and the page stays.
		if (inCustomView()) {
			hideCustomView();
			return;
		} 
		// For the account and ask fragments: finish when back on the starting URL; otherwise go
		// back in history, except that the account fragment's order-list page ends straight back
		// at the native screen; with no history, finish.
		if (!StringUtils.isEmpty(fromFlag) && !TextUtils.isEmpty(url)) { 
			if(AccountFragmentNew.class.getSimpleName().equals(fromFlag) || AskFragmentNew.class.getSimpleName().equals(fromFlag)) { 
				if (url != null && webView.getUrl() != null && webView.getUrl().contains(url)) { 
					AppManager.getInstance().finishActivity(); 
				} else if (webView.canGoBack()) { 
					if (AccountFragmentNew.class.getSimpleName().equals(fromFlag) && (webView.getUrl().contains(com.app.util.BackendHost.rebase("http://203.0.113.10:9090/yjkt/external/jk/orderList.html")))) { 
						//我的页面，订单列表终点是原生页面
						AppManager.getInstance().finishActivity(); 
					} else { 
						webView.goBack(); 
					} 
				} else { 
					AppManager.getInstance().finishActivity(); 
					} 
				}
		}else if (webView.getUrl() != null && url != null && webView.getUrl().contains(url)){
			 AppManager.getInstance().finishActivity();
		}else if (webView.canGoBack()){
			webView.goBack();
			
		}else {
			 super.onBackPressed();
		}
	
	}
	
	//js
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Message codes: 100 closes this screen, 200 opens chat after broadcasting a dismiss for
		// its notification, 300 parses share text from msg.obj, and 500 sizes the title.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
				    	AppManager.getInstance().finishActivity();
					break;
				case 200:
					Intent chatIntent  = new Intent(getApplication(),ChatActivity.class);
					ChatUtil.sendBroadcast2DismissNotification(getApplicationContext());
					startActivity(chatIntent);
					break;
				case 300: //分享内容
					if (msg.obj != null) {
						parseShareContent(msg.obj.toString());
					}
					break;
			
				case 500:  //设置标题的宽度
					Display display = getWindowManager().getDefaultDisplay();
					int width = display.getWidth();
					int left1 = backButton.getMeasuredWidth();
					int right1 = shareButton.getMeasuredWidth();
					int right2 = favButton.getMeasuredWidth();
					// The title may use whatever the screen width leaves after the back, share and
					// favourite buttons; for a 1080 px screen with three 120 px buttons the limit
					// is 720 px.
					int maxWidth = width - left1 - right1- right2;
					titleView.setMaxWidth(maxWidth);
					break;
	
				default:
					break;
				}
			}

		/**
		 * shareContent  获取分享到sheet的数据
		 * @param obj
		 */
		private void parseShareContent(String obj) {
			// Derives share text from page HTML. The title's part before "_" is removed, then the
			// literal "theSize()" together with the part after the first "_", then a date-time
			// stamp, and the result is capped at 140 characters. Titles without "_" leave
			// shareContent unchanged.
			String[] title;
			if (shareTitle.contains("_")) {
				title = shareTitle.split("_");
			} else {
				title = null;
			}
			if (null != obj) {
				Log.e("share6", "shareContent:" + obj);
				String content = Html.fromHtml(obj).toString();
				content = content.trim();

				if (ArrayUtils.isEmpty(title)) {
					return;
				}

				//如果content中包含的有标题
				if (content.contains(title[0])) {
					//也就是说标题后面的内容就是你要分享的话
					shareContent = content.replace(title[0], "");
					// Example: title "Cold tips_Site" and text "Cold tips Stay warm" give
					// shareContent "Stay warm".
					shareContent = shareContent.trim();
					// The second title part is removed only when the "theSize()" marker is
					// present.
					if (shareContent.contains("theSize()")) {
						shareContent = shareContent.replace("theSize()", "");
						shareContent = shareContent.trim();
						if (shareContent.contains(title[1])) {
							shareContent = shareContent.replace(title[1], "");
							shareContent = shareContent.trim();
						}
					}
					/*需要排除以下格式的时间
					2019-02-05 11:11
					字符串格式 YYYY-MM-DD HH:MM
					*/
					String timePattern = "\\d{4}\\-[0-1]\\d{1,2}\\-[0-3]\\d{1,2}\\s+([0-2][0-9]):[0-5][0-9]\\s+";
					// Removes every stamp of the form "2019-02-05 11:11 " followed by whitespace;
					// a stamp at the very end with no trailing whitespace is not matched.
					Pattern pattern = Pattern.compile(timePattern);
					Matcher matcher = pattern.matcher(shareContent);
					shareContent = matcher.replaceAll("");
					shareContent = shareContent.trim();

					//超过140个字就只取140个字
					if (shareContent.length() > 140) {
						// Keeps the first 140 chars, so a 200-char text is cut to 140.
						shareContent = shareContent.substring(0, 140);
					}
					String shareContentLog = shareContent;
					LogUtils.i(NewsDetailsActivity.class,"shareContent:"+shareContentLog);
				}
			}
		}
	};
	
	/**
	 * Registers the bridge as "RHJS", the name the injected script in onPageFinished calls; it
	 * gets the handler above as its way back into this activity.
	 */
	private void addJsInterface(){
		webView.addJavascriptInterface(new RegHosipitalJSInterface(getApplicationContext(), handler), 
				"RHJS");
	}
	
	/**
	 * Tracks page titles for related reading and sharing, and swaps the WebView for a landscape
	 * fullscreen container while a page video plays.
	 */
	public class myWebChromeClient extends WebChromeClient {
		private View loadingView;

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			LogUtils.i(NewsDetailsActivity.class, "title:"+title);
			// A title containing the 4-character site suffix loses its last four chars, so "Flu
			// prevention_示例网" becomes "Flu prevention"; this assumes the suffix sits at the end.
			if (StringUtil.isNotEmpty(title)){
				if (title.contains("_示例网")){
					pageTitle = title.substring(0, title.length() - 4);
				}else {
					pageTitle = title;
				}
			}
			// Only when the focus extra is present (any value) does the page title drive the
			// heading and share title; the first such title also becomes defaultTitle, which back
			// navigation restores.
			if(getIntent().getStringExtra("ifIsFromFocus") != null) {
				if(titleSetCount == 0) {
					titleSetCount++ ;
					defaultTitle = title;
				}
				shareTitle = title;
				titleView.setText(title);
			}
		}

		@Override  
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Hides the action bar, goes fullscreen and landscape, and hides the WebView before
			// checking for an existing view; a second request is refused through its own callback.
			topTitleLayout = (RelativeLayout) findViewById(R.id.rlTopTitle);
			topTitleLayout.setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.INVISIBLE);
			if (customView != null) { 
				callback.onCustomViewHidden(); 
				return; 
			}
            videoFullView.addView(view);
			customView = view;          
			customViewCallback = callback;      
			videoFullView.setVisibility(View.VISIBLE);
		}  

		@Override  
		public void onHideCustomView() {
			// Does nothing when no video is shown; otherwise it undoes every step of
			// onShowCustomView and notifies the stored callback so the page knows fullscreen
			// ended.
			if (customView == null) { 
				return; 
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			customView.setVisibility(View.GONE);
            videoFullView.removeView(customView);
			customView = null;
			videoFullView.setVisibility(View.GONE);
			// customViewCallback is only set together with customView, so it is non-null whenever
			// this line runs.
			customViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
			topTitleLayout = (RelativeLayout) findViewById(R.id.rlTopTitle);
			topTitleLayout.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			webView.getSettings().setBuiltInZoomControls(true);
		}  

		@Override  
		public View getVideoLoadingProgressView() {  
		     
			// The progress view is inflated once and reused for every video load.
			if (loadingView != null) {
				
				return loadingView;
			} else {
				loadingView = LayoutInflater.from(NewsDetailsActivity.this).inflate(  
			                R.layout.video_loading_progress, null);  
			        return loadingView;  
			}
		}
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.d("testonConsoleMessage", consoleMessage.message() + "line:" + consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}
	}

	//点击收藏后响应
	private void toggleCollection() {
		// Clears pendingCollect first so that a call from onCollectionResult cannot repeat itself.
		// It then needs a newsId, a login and an access token, and sends the add or delete request
		// chosen by hasCollected. On onError the icon goes back to the prior state, and on
		// onFailure it is left as is.
		pendingCollect = false;
		if(newsId == null || newsId.trim().equals("")) {
			return ;
		} 
		// Not being logged in opens the login screen and drops the click; collectOrLogin uses a
		// different login path that resumes the collect.
		if (!AccountService.getInstance().isLogin()) {
			// 用户未登录跳转到登录界面
			AccountService.getInstance().startLogin();
			return;
		}else if(StringUtil.isEmpty(CommonData.getAccessToken())){
			return;
		}
		if(articleCollectionApi == null){
			articleCollectionApi = new ApiArticleCollection();
		}
		dialogShow();
		if (!hasCollected) {
			articleCollectionApi.informationDetailsAddArticleCollection(CommonData.getAccessToken(), newsId,this,new ApiCallback<BaseResponse>() {
				@Override
				public void onSuccess(BaseResponse response) {
					System.out.println("cccccccccccc 资讯详情收藏 onSuccess");
					updateCollectionIcon(true);
					dialogDismiss();
					Toast.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
					}
				
				@Override
				public void onError(String errorMsg) {
					System.out.println("cccccccccccccc 资讯详情收藏 onError");
					updateCollectionIcon(false);
					dialogDismiss();
					Toast.makeText(getApplicationContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
					}
				
				@Override
				public void onFailure() {
					System.out.println("cccccccccccc 资讯详情收藏 onFailure");
					dialogDismiss();
					ToastUtils.show(getApplicationContext(), "网络不给力");
					}
				});
			} else {
				articleCollectionApi.informationDetailsDeleteArticleCollection(CommonData.getAccessToken(), newsId,this,new ApiCallback<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						updateCollectionIcon(false);
						dialogDismiss();
						Toast.makeText(getApplicationContext(), "取消收藏成功！",Toast.LENGTH_SHORT).show();
						}
					
					@Override
					public void onError(String errorMsg) {
						updateCollectionIcon(true);
						dialogDismiss();
						Toast.makeText(getApplicationContext(), "取消收藏失败！",Toast.LENGTH_SHORT).show();
						}
					
					@Override
					public void onFailure() {
						dialogDismiss();
						ToastUtils.show(getApplicationContext(), "网络不给力");
						}
					});
			}
		}

	/**
	 * 收藏或者登录
	 */
	private void collectOrLogin(){
		// Logged-out users log in first; after login, the article's collected state is fetched
		// with this activity as listener and pendingCollect set, so onCollectionResult completes
		// the collect. Logged-in users toggle at once.
		if (!AccountService.getInstance().isLogin() ) {
			// 用户未登录跳转到登录界面
			CommonUtility.uMengEventCaculate(NewsDetailsActivity.this,"collect_login");
			KernelLoginUtils.startLoginForResult((UserInfo info) -> {
				if (StringUtil.isEmpty(newsId)) {
					return;
				}
				// Set before the lookup starts so that the listener result, whenever it comes,
				// sees the pending request.
				pendingCollect = true;
				ArticleCollection articleCollection = new ArticleCollection(getApplicationContext());
				articleCollection.getCollectionResult(NewsDetailsActivity.this, Long.parseLong(newsId), 4, "");
			});

		} else {
			toggleCollection();
		}
	}

	@Override
	public void dialogShow() {
		// Both dialog helpers check for null because onDestroy clears the dialog while network
		// callbacks may still arrive.
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * These lifecycle hooks from the base class are left empty; all setup happens in onCreate.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void clearData() {

	}
	

	@Override
	protected void onDestroy() {
		// Clearing the dialog before super lets late callbacks skip showing or dismissing it after
		// destruction.
		dialog = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_actionbar_back:
				// The toolbar back button ignores fullscreen video and fromFlag: it finishes on
				// the start URL, otherwise steps back in history and resets the heading, otherwise
				// finishes.
				if (url != null && webView.getUrl() != null && webView.getUrl().contains(url)) {
					AppManager.getInstance().finishActivity();
				}else if (webView.canGoBack()) {
					webView.goBack();
					titleView.setText(defaultTitle);
				} else {
					AppManager.getInstance().finishActivity();
				}
				break;
			case R.id.btnReloading:
				// Reloads the original URL without the "?from=app" suffix used by the first load,
				// then updates the no-network block.
				webView.loadUrl(url);
					if (!Utils.isNetworkAvailable(this)) {
					dialogDismiss();
						showToast("当前没有网络，请设置您的网络！");
					noNetLayout .setVisibility(View.VISIBLE);
				}else {
					noNetLayout .setVisibility(View.GONE);
				}
				break;
			case R.id.iv_actionbar_share:
				share();
				break;
				case R.id.iv_actionbar_add_fav:
					CommonUtility.uMengEventCaculate(this,"news_detail_collect");
					collectOrLogin();
				break;
			case R.id.askDoctorTV:
				// Logged-out users log in first; afterwards chat opens when
				// ChatActivity.getChatState() is false, else the question form. Logged-in users
				// are routed by a per-account "state" flag.
				if (!AccountService.getInstance().isLogin() ) {
					// 用户未登录跳转到登录界面
					CommonUtility.uMengEventCaculate(NewsDetailsActivity.this,"news_result_consult","case","1");
					KernelLoginUtils.startLoginForResult((UserInfo info) -> {
						if (!ChatActivity.getChatState()){
							Intent intent = new Intent(NewsDetailsActivity.this,ChatActivity.class);
							startActivity(intent);
						} else {
							CommonUtility.uMengEventCaculate(NewsDetailsActivity.this,"login_loginGo");
							Intent it = new Intent(NewsDetailsActivity.this, AskSubmitQuestionActivity.class);
							startActivity(it);
						}
					});
				} else {
					// The account id stored under "userLoginId" names the per-account preferences
					// file; "state" defaults to true, which leads to the question form.
					SharedPreferences preferences = getSharedPreferences("userLoginId",0);
					String accountName = preferences.getString("id","");
					SharedPreferences preferences1 = getSharedPreferences(accountName,0);
					boolean showGift = preferences1.getBoolean("state",true);

					if (!showGift){
						CommonUtility.uMengEventCaculate(NewsDetailsActivity.this,"news_result_consult","case","3");
						Intent intent = new Intent(NewsDetailsActivity.this,ChatActivity.class);
						startActivity(intent);
					} else {
						if (showGift) {
							CommonUtility.uMengEventCaculate(NewsDetailsActivity.this,"news_result_consult","case","2");
							Intent itOrder = new Intent(NewsDetailsActivity.this, AskSubmitQuestionActivity.class);
							startActivity(itOrder);
						}
					}

				}
				break;

			}
		}
	
	/**
	 * Records an analytics event, takes the article id from currentUrl's last path segment, and
	 * asks the news API for share info. It shows the share popup when the request completes.
	 */
	protected void share() {
			if (fromFocus) {
				CommonUtility.uMengEventCaculate(this, "home_advertisementImage_share");
			} else {
				CommonUtility.uMengEventCaculate(this, "news_detail_share");
			}

		LogUtils.i(NewsDetailsActivity.class, "shareTitle:"+shareTitle+",shareContent:"+shareContent+",shareUrl:"+currentUrl);
		
			
			// A non-empty "content" extra replaces shareContent; the value "treat" uses shareTitle
			// instead.
			if (contentExtra != null) {
				if (!contentExtra.equals("")) {
					shareContent = contentExtra;
				}
				if (contentExtra.equals("treat")) {
					shareContent = shareTitle;
				}
			} 
			 //获取分享信息
			 if (TextUtils.isEmpty(currentUrl)) {
				 return;
			 }
			 if (TextUtils.isEmpty(Uri.parse(currentUrl).getLastPathSegment())){
				 return;
			 }
			 // Strips ".html" or ".htm" from the last segment: ".../news/12345.html" gives
			 // "12345". An empty URL, segment or id ends the share silently.
			 String articleId=Uri.parse(currentUrl).getLastPathSegment().replace(".html","").replace(".htm","");
			 if (TextUtils.isEmpty(articleId)){
				 return;
			 }
			ApiClient.getNewsApi().queryShareInfo(articleId)
					.compose(RxProgress.<NewShareInfo>bindCancelable())
					.subscribe(new CallBack<NewShareInfo>() {
				@Override
				public void onNext(NewShareInfo newShareInfo) {
					//接口返回200成功才使用接口返回的分享字段
					shareTitle = "健康咨询，学习健康生活！";
					shareContent = "帮你了解保健、诊疗、健康、疾病的最新资讯";

					// onNext first resets title and text to fixed defaults, so values set earlier
					// by contentExtra or page parsing are dropped; only result code 200 with
					// non-empty fields replaces them.
					if (newShareInfo.getResultCode()==200) {
						if (!TextUtils.isEmpty(newShareInfo.getResultData().getTitle())) {
							shareTitle = newShareInfo.getResultData().getTitle();
						}
						if (!TextUtils.isEmpty(newShareInfo.getResultData().getDescription())) {
							shareContent = newShareInfo.getResultData().getDescription();
						}
					}
				}

				@Override
				public void onCompleted() {
					// The popup is built in onCompleted, using whatever onNext left in shareTitle
					// and shareContent with currentUrl as the link, and is placed at the window
					// origin.
					sharePopup = new SharePopupWindow(NewsDetailsActivity.this,shareTitle, shareContent, currentUrl, null);

					sharePopup.showAtLocation((View) findViewById(R.id.iv_actionbar_back), Gravity.NO_GRAVITY,
							0, 0);
				}
			});


	}
	
}
