/*
 * Shows a web page named in the launching intent and, above it, a horizontal menu built from the
 * children of the advisory whose title equals the intent's title. onCreate reads the intent,
 * builds the menu through loadCategoryMenu and then, when a url is present, configures the WebView
 * and loads that url. Links that match a news detail pattern go to openNewsDetail, which starts
 * NewsDetailsActivity, while any other link is loaded in the same WebView. Tapping a menu item
 * installs a different WebViewClient, loads that item's url and restyles the menu through
 * selectCategory, which uses menuViews as the index-to-view mapping.
 */
package com.ralvonia.doctor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.LoadingDialog;
import com.app.util.NetworkDetectUtil;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.domain.Advisory;
import com.ralvonia.manager.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NewsBrowserActivity extends BaseActivity {

    final String tag = getClass().getSimpleName();

    HorizontalScrollView scrollMenu;
    LinearLayout menuContainer;

    JSONObject jsonData;
    WebView webView;
    ImageView progressBar;

    /**
     * Inflated menu item views in the same order as menuItems, so a menu position is also an index
     * into this list for selectCategory.
     */
    List<View> menuViews = new ArrayList<View>();
    /**
     * Each entry holds a title and a url key copied from one child of a matched Advisory.
     */
    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

    /**
     * Set only by checkNewsUrl: true when the url matches the news detail pattern, false for any
     * other, null or empty url.
     */
    boolean loadingNews = false;
    private Dialog loadingDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_browser);

        Intent reciver = getIntent();
        String url = reciver.getStringExtra("url");
        String title = reciver.getStringExtra("title");
        // Must be read before loadCategoryMenu runs below, since the menu is built from this list;
        // it stays null when the extra is absent, which leaves the menu hidden.
        advisoryList = reciver.getParcelableArrayListExtra("advisoryList");

        System.out.println("procuct url:" + url);
        webView = (WebView) findViewById(R.id.webView);

        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });

        progressBar = (ImageView) findViewById(R.id.ivProgressBar);

        if (title != null) {
            TextView tvHeader = (TextView) findViewById(R.id.tv_title);
            tvHeader.setText(title);
        }

        scrollMenu = (HorizontalScrollView) findViewById(R.id.hsMenu);
        menuContainer = (LinearLayout) findViewById(R.id.llNav);

        // Created before any page load so that onPageStarted and onPageFinished of the client
        // below can show and dismiss it.
        loadingDialog = LoadingDialog.createLoadingDialog(this);

        // Runs even when there is no url, so the menu can appear above a WebView that loads
        // nothing.
        loadCategoryMenu(title);

        if (url != null && url.length() > 0) {
            WebSettings set = webView.getSettings();
            set.setJavaScriptEnabled(true);
            set.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级

            NetworkDetectUtil.fixWebViewCache(this, webView);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {

                //获取当前点击的URL:
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urls) {

                    String url = urls;
                    if (url != null && url.length() > 0) {
                        // Matches news/ followed by up to 100 digits, any one character and html,
                        // for example news/123.html; find() searches anywhere in the url, so a
                        // longer address containing that piece also matches.
                        String patternNews = "news/([0-9]{0,100}).html";
                        Pattern pNews = Pattern.compile(patternNews);
                        Matcher mNews = pNews.matcher(url);

                        if (mNews.find()) {
                            // 新闻的详细页
                            openNewsDetail(url);
                            return true;
                        }

                        // A url such as news/bj/lrbj/123.html fails the first pattern because
                        // bj/lrbj/ stands between news/ and the digits, so it needs this second
                        // check.
                        String patternNewsLRBJ = "news/bj/lrbj/([0-9]{0,100}).html";
                        Pattern pNewsLRBJ = Pattern.compile(patternNewsLRBJ);
                        Matcher mNewsLRBJ = pNewsLRBJ.matcher(url);

                        if (mNewsLRBJ.find()) {
                            // 新闻的详细页
                            openNewsDetail(url);
                            return true;
                        }
                    }

                    // Any other link stays inside this WebView; returning true tells the WebView
                    // the load has already been handled here.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Pairs with the show() in onPageStarted so the dialog is up only while a page
                    // is loading.
                    loadingDialog.dismiss();
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    loadingDialog.show();
                    super.onPageStarted(view, url, favicon);
                }
            });

            webView.loadUrl(url);
        }
    }

    /**
     * Collects the children of every advisory whose title equals the given title, so two
     * advisories with the same title both add their children; with a null title or no advisories
     * the list stays empty and the menu bar is hidden.
     */
    private void loadCategoryMenu(String title) {
        if (advisoryList != null && advisoryList.size() > 0) {
            for (int i = 0, l = advisoryList.size(); i < l; i++) {
                Advisory advisory = advisoryList.get(i);
                if (title != null && title.equals(advisory.getTitle())) {
                    //放置title
                    for (int j = 0, ll = advisory.getAdvisoryChilds().size(); j < ll; j++) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("title", advisory.getAdvisoryChilds().get(j).getTitle());
                        item.put("url", advisory.getAdvisoryChilds().get(j).getUrl());
                        menuItems.add(item);
                    }
                }
            }
        }
        if (menuItems.size() > 0) {
            HashMap<String, String> item;
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < menuItems.size(); i++) {
                item = menuItems.get(i);
                if (item == null) continue;
                String menuTitle = item.get("title");

                // Added to menuViews and menuContainer in the same step so list index and
                // on-screen position stay equal.
                final View view = inflater.inflate(R.layout.category_menu_item, null);
                menuViews.add(view);
                menuContainer.addView(view);

                TextView tvMenuTitle = (TextView) view.findViewById(R.id.tvTitle);
                final ImageView baseline = (ImageView) view.findViewById(R.id.ivBaseline);
                if (menuTitle != null) {
                    tvMenuTitle.setText(menuTitle);
                }

                // Widens the baseline under each item to the item's measured width; the listener
                // is never removed, so it runs again on every layout pass and keeps the widths in
                // step.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams params = baseline.getLayoutParams();
                        params.width = view.getWidth();
                        baseline.setLayoutParams(params);
                    }

                });

                final int index = i;
                final HashMap<String, String> temp = item;

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (temp != null) {
                            String url = temp.get("url");
                            if (url != null && url.length() > 0) {
                                // The replacement client treats any url containing news/ as a
                                // detail page and overrides only shouldOverrideUrlLoading, so
                                // after a menu tap page events no longer show or dismiss the
                                // loading dialog.
                                webView.setWebViewClient(new WebViewClient() {

                                    //获取当前点击的URL:
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String urls) {

                                        String url = urls;
                                        if (url != null && url.length() > 0) {
                                            String patternNews = "news/";
                                            Pattern pNews = Pattern.compile(patternNews);
                                            Matcher mNews = pNews.matcher(url);

                                            if (mNews.find()) {
                                                // 新闻的详细页
                                                openNewsDetail(url);
                                                return true;
                                            }
                                        }

                                        view.loadUrl(url);
                                        return true;
                                    }

                                });

                                webView.loadUrl(url);
                            }
                        }
                        // Runs even when the item has no url, so the highlight still moves to the
                        // tapped item.
                        selectCategory(index);
                    }

                });
            }
            // Highlights the first item without loading its url; the page shown stays the one from
            // the intent.
            selectCategory(0);
        } else {
            scrollMenu.setVisibility(View.GONE);
        }
    }

    //选择新闻类别
    private void selectCategory(int index) {
        // Walks every menu view so that only the item at index gets the lit colour and baseline
        // and the rest are reset; an index outside the list leaves all items in the normal style.
        for (int i = 0; i < menuViews.size(); i++) {
            View view = menuViews.get(i);

            TextView tvMenuTitle = (TextView) view.findViewById(R.id.tvTitle);
            ImageView baseline = (ImageView) view.findViewById(R.id.ivBaseline);

            if (i == index) {
                tvMenuTitle.setTextColor(Color.rgb(34, 123, 201)); // 34 123 201
                baseline.setBackgroundResource(R.drawable.news_nav_baseline_lighted);
            } else {
                tvMenuTitle.setTextColor(Color.BLACK);
                baseline.setBackgroundResource(R.drawable.news_nav_baseline_normal);
            }
        }
    }

    /**
     * Records in loadingNews whether the url points to a news detail page, using the same pattern
     * as the first check in onCreate.
     */
    private void checkNewsUrl(String url) {
        System.out.println("dealUrl url:" + url);

        if (url != null && url.length() > 0) {
            String patternNews = "news/([0-9]{0,100}).html";
            Pattern pNews = Pattern.compile(patternNews);
            Matcher mNews = pNews.matcher(url);

            if (mNews.find()) {
                loadingNews = true;
            } else {
                loadingNews = false;
            }
        } else {
            loadingNews = false;
        }
    }

    private void showProgress(String msg) {
        // The ImageView background has to be an AnimationDrawable, otherwise this cast throws
        // ClassCastException; the msg argument is not read.
        AnimationDrawable drawable = (AnimationDrawable) progressBar.getBackground();
        drawable.start();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        AnimationDrawable drawable = (AnimationDrawable) progressBar.getBackground();
        drawable.stop();
        progressBar.setVisibility(View.INVISIBLE);
    }

    //进入新闻详细页
    private void openNewsDetail(String url) {
        // Null or empty urls are ignored; otherwise the url is passed to NewsDetailsActivity under
        // the url extra.
        if (url != null && url.length() > 0) {
            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * These overrides do nothing; this screen does its setup in onCreate instead.
     */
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

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Advisory entries from the advisoryList parcelable extra, read in onCreate and used only by
     * loadCategoryMenu.
     */
    private ArrayList<Advisory> advisoryList;
}
