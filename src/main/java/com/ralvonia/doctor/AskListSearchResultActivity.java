/*
 * Shows search results for a keyword as a growing vertical list of question-and-answer items,
 * loaded page by page from the search endpoint, with a dropdown of suggestion words fetched as the
 * user types. Network work runs on plain threads or an AsyncTask, which store results in shared
 * fields and then post a numeric message to uiHandler, where views are updated. A search first
 * runs productLoader, whose message 2 starts askLoader, whose message 1 appends items. The
 * isLoading flag blocks overlapping page loads, and searchCount lets a newer search discard an
 * older search's reply.
 */
package com.ralvonia.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.app.util.ChatUtil;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.HttpUtil;
import com.app.util.RequestUrlsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.activity.AskdetailsNewActivity;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.squareup.picasso.Picasso;
import com.calvedor.ui.utils.JumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskListSearchResultActivity extends BaseActivity {


    final String logTag = getClass().getSimpleName();


    ImageView backButton;// 返回按钮
    EditText searchEditText;// 搜索输入框
    private InputMethodManager inputManager;// 软键盘控制类
    FrameLayout detailsContainer;// 搜索结果显示区域
    LinearLayout resultContainer;// 结果显示列表的容器

    private TextView titleView;// 顶部显示的标题
    int showType;// 显示类型，2 为问答列表
    PullToRefreshScrollView refreshScrollView;
    ScrollView scrollView;
    boolean isLoading;// 是否正在加载页面(加载一次后，isLoading变成true,直到加载完后才变成false)
    volatile int searchCount;// 点击搜索的次数，之前的搜索还在加载的结果作废
    String searchText;// 联想词的查询关键字
    SimpleAdapter tipAdapter;
    RelativeLayout noNetworkLayout;// 无网络的时候，显示该布局
    boolean isSearchProduct = false;// 当前是否在查询产品
    String searchKey = null;// 查询关键字
    int pageRows = 10;// 搜索的产品和问答的每页的条数
    int askPageSize = 1000;// 查询问答，一共有多少页
    int askCurrentPage = 0; // 当前问答页数，从0开始，每加载完一页变加1
    JSONArray askList = null;// 查询问答的列表
    int productPageSize = 1000;// 查询产品，一共有多少页
    int productCurrentPage = 0;// 当前查询的产品页数，从0开始，每加载完一页变加1
    JSONArray productList = null;// 查询产品，的列表
    JSONArray tipList = null;// 联想词的查询列表
    ListView tipListView;// 联想词的列表
    List<HashMap<String, Object>> tipItems = new ArrayList<HashMap<String, Object>>();// 联想词列表的数据
    /**
     * When false, the next text change in the search box is skipped without a suggestion request
     * and the flag flips back to true; the suggestion click sets it false just before writing the
     * chosen word into the box.
     */
    boolean suppressTipQuery = true;// 切换搜索框搜索结果时，联想词是否刷新

    /**
     * 所有界面UI Widget均由该Handler完成
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes used: 1 means a question-and-answer page is stored in askList, 2 means
            // the product stage finished, 5 shows the loading dialog, 6 reports a failed request,
            // and 10 means tipList holds new suggestions. Worker threads post these codes because
            // views may only be touched on this thread.
            switch (msg.what) {
                case 1:
                    // 加载问答结果完成
                    if (askList != null && askList.length() > 0) {
                        for (int i = 0; i < askList.length(); i++) {
                            try {
                                JSONObject currentObj = askList.getJSONObject(i);
                                if (currentObj != null) {
                                    // Items are appended, so each loaded page extends the list;
                                    // the search button clears resultContainer before a new search
                                    // starts.
                                    resultContainer.addView(createAskItem(currentObj));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(AskListSearchResultActivity.this, "已加载全部内容", Toast.LENGTH_SHORT).show();
                        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    dialogDismiss();
                    break;
                case 2:
                    // 加载产品结果完成
                    if (productList != null && productList.length() > 0) {
                        for (int i = 0; i < productList.length(); i++) {
                            try {
                                JSONObject currentObj = productList.getJSONObject(i);
                                if (currentObj != null) {
                                    resultContainer.addView(createProductItem(currentObj));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // In question-and-answer mode the product stage only relays: it chains
                    // straight into the question-and-answer load on a new thread, and the dialog
                    // is dismissed later by message 1 or 6 instead of here.
                    if (!isSearchProduct) {
                        new Thread(askLoader).start();
                    } else {
                        dialogDismiss();
                    }

                    // The list is null after the search button resets it or after a reply without
                    // a list, and empty when the page has no items; either case ends paging in
                    // product mode.
                    if (isSearchProduct && (productList == null || productList != null && productList.length() == 0)) {
                        Toast.makeText(AskListSearchResultActivity.this, "已加载全部内容", Toast.LENGTH_SHORT).show();
                        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    break;
                case 5:
                    dialogShow();
                    break;
                case 6:
                    dialogDismiss();
                    // Shows the no-network overlay; its retry button calls loadProductList, which
                    // hides it again and restarts the chain.
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    // 加载联想词
                    if (tipList != null) {
                        tipListView.setVisibility(View.VISIBLE);
                        tipItems.clear();
                        for (int i = 0; i < tipList.length(); i++) {
                            try {
                                String name = tipList.getJSONObject(i).optString("product_name", "");
                                HashMap<String, Object> item = new HashMap<String, Object>();
                                item.put("product_name", name);
                                tipItems.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // tipItems is the adapter's own backing list, so it is changed in place
                        // and the adapter notified rather than replaced.
                        tipAdapter.notifyDataSetChanged();
                    }
                    break;
                case 50:
                    Toast.makeText(AskListSearchResultActivity.this, "已加载全部内容", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    // 后台加载问答结果数据
    Runnable askLoader = new Runnable() {

        @Override
        public void run() {
            // Runs the load on whichever thread calls it; the search chain uses a new Thread,
            // while pull-to-refresh calls loadAskList directly from GetDataTask.
            loadAskList();
        }
    };

    // 查询问答结果数据
    private void loadAskList() {
        // isLoading keeps pull-to-refresh and the search chain from requesting pages in parallel;
        // a call made while one is in flight returns without doing anything.
        if (!isLoading) {
            try {
                JSONObject recordInfo = null;
                String ask_Url = "";
                isLoading = true;
                // The search counter is copied before the blocking request so that, when the reply
                // arrives, it can tell whether the search button was pressed in the meantime.
                int search = searchCount;
                // Server pages are 1-based while askCurrentPage starts at 0, so the first request
                // asks for page 1; after a reply askCurrentPage takes the server's currentpage, so
                // the next pull asks for that plus one. Example: after page 3 arrives, the next
                // pull requests currentpage=4 with pagerows=10.
                int nextPage = askCurrentPage + 1;
                // The keyword is URL-encoded because it comes from free text typed in the search
                // box.
                if (searchKey != null && searchKey.length() > 0) {
                    ask_Url = RequestUrlsUtils.HOST + "/app/search/index?query="
                            + Uri.encode(searchKey) + "&currentpage=" + nextPage + "&pagerows=" + pageRows + "&type=5";

                }

                String ask_content = HttpUtil.geturl(ask_Url);
                Log.e(logTag, "Ask_Url::" + ask_Url);
                Log.e(logTag, "Ask_content：:" + ask_content);
                // isLoading is left untouched on this path: the search button that bumped
                // searchCount has already reset it to false for the newer search, which may have
                // set it again.
                if (search != searchCount) {
                    // A new search started meanwhile; its own load shows its results.
                    return;
                }
                isLoading = false;
                recordInfo = new JSONObject(ask_content);
                // errorcode is compared as the string "0"; a reply holding the number 0 would not
                // equal it and would be reported as a network failure through message 6.
                if (recordInfo != null && "0".equals(recordInfo.opt("errorcode"))) {
                    JSONObject result = extractInfo(recordInfo, "");
                    askList = result.optJSONArray("list");

                    // If the reply lacks currentpage the counter becomes 1 no matter which page
                    // was asked for; pagesize likewise falls back to 1.
                    askCurrentPage = result.optInt("currentpage", 1);
                    askPageSize = result.optInt("pagesize", 1);
                } else {
                    uiHandler.sendEmptyMessage(6);
                    return;
                }
                Message message = new Message();
                message.what = 1;
                uiHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                uiHandler.sendEmptyMessage(6);
            }
        }

    }

    /**
     * Returns the object at info.info of a search reply. The fallback parses defaultString only
     * when result is null, and both callers pass a freshly parsed, non-null reply. If either info
     * level is missing, the chained optJSONObject call throws NullPointerException, which both
     * callers catch and report as message 6.
     */
    private JSONObject extractInfo(JSONObject result, String defaultString) {
        if (result == null) {
            try {
                result = new JSONObject(defaultString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result.optJSONObject("info").optJSONObject("info");
    }

    /**
     * Product stage of a search. Outside product mode it only posts message 2, which the handler
     * answers by starting askLoader; in product mode it first posts 5 to show the loading dialog
     * and fetches one product page of type 1.
     */
    Runnable productLoader = new Runnable() {

        @Override
        public void run() {
            // While another load is running this stage does nothing at all, so no message 2 is
            // posted and the question-and-answer load is not chained.
            if (!isLoading) {
                JSONObject recordInfo = null;
                String product_Url = "";
                int currentnum = 0;
                try {
                    // 查询产品
                    if (isSearchProduct) {

                        Message m = new Message();
                        m.what = 5;
                        uiHandler.sendMessage(m);
                        isLoading = true;
                        // The next page number is kept local and only stored in productCurrentPage
                        // when the page holds items, so an empty page leaves the counter where it
                        // was.
                        currentnum = productCurrentPage + 1;
                        product_Url = RequestUrlsUtils.HOST + "/app/search/index?query=" + searchKey + "&currentpage="
                                + currentnum + "&pagerows=" + pageRows + "&type=" + 1;

                        String product_content = HttpUtil.geturl(product_Url);
                        Log.e(logTag, "Product_Url:" + product_Url);
                        Log.e(logTag, "Product_content:" + product_content);
                        isLoading = false;
                        recordInfo = new JSONObject(product_content);
                        if (recordInfo != null && "0".equals(recordInfo.opt("errorcode"))) {
                            JSONObject result = extractInfo(recordInfo, "");
                            productList = result.optJSONArray("list");

                            if (productList != null && productList.length() > 0) {
                                productCurrentPage = currentnum;
                            }
                            productPageSize = result.optInt("pagesize", 1);
                        }
                    }

                    Message message = new Message();
                    message.what = 2;
                    uiHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message m = new Message();
                    m.what = 6;
                    uiHandler.sendMessage(m);
                }

            }
        }
    };

    /**
     * Fetches suggestion words for searchText, the text captured by the latest text change; each
     * keystroke starts its own thread, and the handler shows whatever tipList holds when message
     * 10 is handled. Failures are only logged, leaving the current suggestions in place.
     */
    Runnable tipLoader = new Runnable() {

        @Override
        public void run() {
            try {
                if (searchText != null) {
                    String url = RequestUrlsUtils.HOST + "/product/getsearchtip?text=" + Uri.encode(searchText);
                    String results = HttpUtil.geturl(url);
                    Log.e(logTag, "strUrl:" + url);
                    Log.e(logTag, "HttpUtil " + logTag + ":" + results);

                    JSONObject jsonObject = new JSONObject(results);
                    tipList = jsonObject.optJSONArray("tip_list");

                    // 联想词加载完毕
                    Message message = new Message();
                    message.what = 10;
                    uiHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);

        findViewById(R.id.rl_common_titleBar).setBackgroundColor(getResources().getColor(R.color.white));
        // 问答列表
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("问答列表");

        Intent intent = getIntent();
        showType = intent.getIntExtra("show_type", 0);
        isSearchProduct = intent.getBooleanExtra("is_search_procuct", false);

        // Whatever the intent said, product mode is off from here on; nothing in this class sets
        // isSearchProduct to true again, so productLoader only relays to the question-and-answer
        // load and the product title branch below is not taken.
        isSearchProduct = false;

        searchKey = intent.getStringExtra("search_key");
        TextView title = (TextView) this.findViewById(R.id.tv_title);
        if (isSearchProduct) {
            title.setText(getResources().getString(R.string.activity_title_product_searchresult));
        } else if (showType == 2) {
            title.setText(getResources().getString(R.string.activity_title_asklist));
        }

        // 咨询相关专家
        LinearLayout btnAskAboutDoctor = (LinearLayout) findViewById(R.id.btn_ask_aboutdoctor);
        btnAskAboutDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in: analytics events are sent, then login runs, and the callback
                // opens the chat screen when ChatActivity.getChatState() is false and the question
                // form when it is true.
                if (!AccountService.getInstance().isLogin()){
                    CommonUtility.uMengEventCaculate(AskListSearchResultActivity.this, "doctor_consult", "position", "6", "case", "1");
                    CommonUtility.uMengEventCaculate(AskListSearchResultActivity.this, "questionForm_consult", "case", "1");
                    KernelLoginUtils.startLoginForResult(userInfo -> {
                        if (!ChatActivity.getChatState()) {
                            Intent intent = new Intent(AskListSearchResultActivity.this, ChatActivity.class);
                            startActivity(intent);
                        } else {
                            CommonUtility.uMengEventCaculate(AskListSearchResultActivity.this, "login_loginGo");
                            Intent intent = new Intent(AskListSearchResultActivity.this, AskSubmitQuestionActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    // The logged-in user's id, read from the userLoginId preferences, names a
                    // second preferences file holding that user's settings; its state flag
                    // defaults to true, so a user with no stored flag goes to the question form,
                    // while false opens the chat screen and dismisses the chat notification.
                    SharedPreferences user = getSharedPreferences("userLoginId", Context.MODE_PRIVATE);
                    String userLoginId = user.getString("id", "");
                    SharedPreferences userConfig = getSharedPreferences(userLoginId, Context.MODE_PRIVATE);
                    boolean state = userConfig.getBoolean("state", true);
                    CommonUtility.uMengEventCaculate(AskListSearchResultActivity.this, "Consulting_relevant_experts");
                    if (!state) {
                        CommonUtility.uMengEventCaculate(AskListSearchResultActivity.this, "doctor_consult", "position", "6", "case", "3");
                        CommonUtility.uMengEventCaculate(AskListSearchResultActivity.this, "questionForm_consult", "case", "3");
                        Intent intent = new Intent(AskListSearchResultActivity.this, ChatActivity.class);
                        startActivity(intent);
                        ChatUtil.sendBroadcast2DismissNotification(AskListSearchResultActivity.this);
                    }
                    else if (state) {
                        CommonUtility.uMengEventCaculate(AskListSearchResultActivity.this, "doctor_consult", "position", "6", "case", "2");
                        CommonUtility.uMengEventCaculate(AskListSearchResultActivity.this, "questionForm_consult", "case", "2");
                        Intent intent = new Intent(AskListSearchResultActivity.this, AskSubmitQuestionActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 关闭软键盘
                InputMethodManager inputManager = (InputMethodManager) AskListSearchResultActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                // The soft keyboard is closed through the search box's window token so it is not
                // left showing after the screen is finished.
                inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                AppManager.getInstance().finishActivity();
            }
        });
        noNetworkLayout = (RelativeLayout) findViewById(R.id.llNoNetwork);
        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the result list underneath.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        detailsContainer = (FrameLayout) findViewById(R.id.flDetails);
        // The result list is a plain vertical LinearLayout built in code and placed in flDetails;
        // the handler appends one view per item, so every loaded item stays as its own view.
        resultContainer = new LinearLayout(this);
        resultContainer.setOrientation(LinearLayout.VERTICAL);
        resultContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        detailsContainer.addView(resultContainer);
        searchEditText = (EditText) findViewById(R.id.et_search);
        // The cursor stays hidden until the box is tapped, and is hidden again when a search
        // starts.
        searchEditText.setCursorVisible(false);
        // 获取焦点
        searchEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                searchEditText.setCursorVisible(true);
            }
        });

        // The watcher is added only after this, so putting the starting keyword into the box does
        // not request suggestions.
        if (searchKey != null) {
            searchEditText.setText(searchKey);
        }
        // 文本变化监听器
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips exactly one change, the one caused by choosing a suggestion, and re-arms
                // the flag so the next real keystroke fetches suggestions again.
                if (!suppressTipQuery) {
                    suppressTipQuery = true;
                    return;
                }
                // The text goes into a shared field rather than to the thread, so tipLoader reads
                // whatever was typed last by the time it runs.
                searchText = s.toString();
                new Thread(tipLoader).start();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView searchButton = (TextView) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                searchEditText.setCursorVisible(false);
                // Starting a search resets both paging states and result lists, clears the result
                // views, re-enables loading more from the end and hides the suggestions before
                // starting the product stage.
                searchKey = searchEditText.getText().toString();

                askPageSize = 1000;
                askCurrentPage = 0;
                productPageSize = 1000;
                productCurrentPage = 0;

                askList = null;
                productList = null;
                // Bumping searchCount makes a question-and-answer request still in flight discard
                // its reply, and clearing isLoading lets the new search start even while that old
                // request is running.
                searchCount++;
                isLoading = false;

                resultContainer.removeAllViews();
                refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                tipListView.setVisibility(View.GONE);

                loadProductList();
            }
        });

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                new GetDataTask().execute();
            }
        });
        scrollView = refreshScrollView.getRefreshableView();
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the result list empties the suggestion dropdown; returning false leaves
                // the touch to the scroll view so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_MOVE && tipItems.size() > 0) {
                    tipItems.clear();
                    tipAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        ImageView tryAgain = (ImageView) findViewById(R.id.btnTryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying restarts the whole chain from the product stage; the page counters only
                // advance on success, so the failed page is requested again rather than skipped.
                loadProductList();
            }
        });

        tipListView = (ListView) findViewById(R.id.lvTig);
        // Each suggestion row shows the product_name value of its map in the text1 view of the
        // one-line item layout.
        tipAdapter = new SimpleAdapter(this, tipItems, R.layout.simple_dropdown_item_1line, new String[]{"product_name"}, new int[]{R.id.text1});
        tipListView.setAdapter(tipAdapter);
        tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long itemId) {
                // For this adapter the id equals the row position; it is still checked against
                // tipItems because a drag or a new suggestion reply may have changed the list.
                if (itemId >= 0 && itemId < tipItems.size()) {
                    HashMap<String, Object> item = tipItems.get((int) itemId);
                    if (item != null) {
                        // Setting the flag before setText keeps the text change caused by the
                        // chosen word from requesting suggestions again.
                        suppressTipQuery = false;
                        searchEditText.setText("" + item.get("product_name"));
                        CharSequence text = searchEditText.getText();
                        // The cursor is moved to the end of the inserted word so further typing
                        // continues after it.
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                        tipItems.clear();
                        tipAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // 产品查询结果
        loadProductList();
    }

    /**
     * BaseActivity's setup hooks are left empty; this screen does all its setup in onCreate.
     */
    @Override
    protected void onPreInit() {

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void onDataReady() {

    }

    @Override
    protected void onViewsBound() {

    }

    @Override
    protected void onEventsBound() {

    }

    @Override
    protected void onReleaseResources() {

    }

    /**
     * Runs a pull-to-refresh load. In question-and-answer mode loadAskList runs directly on the
     * task's background thread, so onRefreshComplete waits until that request and its parsing end;
     * in product mode a separate thread is started and the spinner stops at once.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            if (!isSearchProduct) {
                loadAskList();
            } else {
                new Thread(productLoader).start();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            refreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores touch focus on the search box, which is switched off when a question-and-answer
        // item is opened.
        searchEditText.setFocusableInTouchMode(true);
        Log.e(logTag, "connected onResume~~~");
    }

    // 查询产品结果
    private void loadProductList() {
        // Hides the no-network overlay before each restart of the load chain, so only a new
        // failure shows it again through message 6.
        noNetworkLayout.setVisibility(View.INVISIBLE);
        new Thread(productLoader).start();
    }

    // 产品item
    private LinearLayout createProductItem(JSONObject record) {
        // Builds one product row; every field falls back to an empty string, the price gets a ¥
        // prefix, and the picture is loaded only when a URL is present, with the default product
        // drawable as placeholder and on error.
        LinearLayout itemLayout = (LinearLayout) LinearLayout.inflate(this, R.layout.ask_search_product_item, null);
        if (record != null) {
            String id = record.optString("id", "");
            final String productId = id;
            String title = record.optString("name", "");
            record.optString("ur", "");
            String pic = record.optString("pic", "");
            String price = record.optString("price", "");

            String effect = record.optString("effect", "");
            String supportingMaterial = record.optString("material", "");
            String crowd = record.optString("crowd", "");

            TextView tvTitle = (TextView) itemLayout.findViewById(R.id.tvTitle);
            TextView tvPrice = (TextView) itemLayout.findViewById(R.id.tvPrice);
            ImageView ivHead = (ImageView) itemLayout.findViewById(R.id.ivHead);
            TextView tvMaterial = (TextView) itemLayout.findViewById(R.id.tvMaterial);
            TextView tvEffect = (TextView) itemLayout.findViewById(R.id.tvEffect);
            TextView tvCrowd = (TextView) itemLayout.findViewById(R.id.tvCrowd);
            TextView tvMove = (TextView) itemLayout.findViewById(R.id.tvMove);
            LinearLayout llMaterial = (LinearLayout) itemLayout.findViewById(R.id.llMaterial);
            LinearLayout llEffect = (LinearLayout) itemLayout.findViewById(R.id.llEffect);
            LinearLayout llCrowd = (LinearLayout) itemLayout.findViewById(R.id.llCrowd);

            tvTitle.setText(title);

            tvPrice.setText("¥" + price);

            if (pic != null && pic.length() > 0) {
                Picasso.with(getApplicationContext()).load(pic).placeholder(R.drawable.product_default).error(R.drawable.product_default).into(ivHead);
            }

            // 产品成份，功效，使用人群
            if (supportingMaterial != null && supportingMaterial.length() > 0) {
                // The img src is the drawable's resource id written as a number, which
                // Html.fromHtml hands to CommonData.imageGetter; a missing ingredient, effect or
                // crowd value hides its whole row instead.
                tvMaterial.setText(Html.fromHtml("<img src='" + R.drawable.ask_lable_ingredient + "'/>&nbsp;"
                        + supportingMaterial, CommonData.imageGetter, null));
            } else {
                llMaterial.setVisibility(View.GONE);
            }
            if (effect != null && effect.length() > 0) {
                tvEffect.setText(Html.fromHtml("<img src='" + R.drawable.ask_lable_effect + "'/>&nbsp;"
                        + effect, CommonData.imageGetter, null));
            } else {
                llEffect.setVisibility(View.GONE);
            }
            if (crowd != null && crowd.length() > 0) {
                tvCrowd.setText(Html.fromHtml("<img src='" + R.drawable.ask_lable_crowd + "'/>&nbsp;"
                        + crowd, CommonData.imageGetter, null));
            } else {
                llCrowd.setVisibility(View.GONE);
            }

            tvMove.setText(Html.fromHtml("<u>查看详情 >></u>"));

            itemLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Rows without an id stay clickable but open nothing.
                            if (!TextUtils.isEmpty(productId)) {
                                JumpUtils.enterProductdetailsActivity(AskListSearchResultActivity.this, productId);
                            }

                        }
                    });
        }
        return itemLayout;
    }

    // 加载更多产品
    private LinearLayout createMoreItem() {
        // Builds a row whose click starts a new instance of this activity for the current keyword
        // with the product flag set.
        LinearLayout moreLayout = (LinearLayout) LinearLayout.inflate(this, R.layout.ask_search_more_item, null);
        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                reopenSearch(true);
            }
        });
        return moreLayout;
    }

    // 问答item
    private LinearLayout createAskItem(JSONObject record) {

        // Builds one question-and-answer row with title, answer text, the trimmed answerer name
        // and, when its URL is non-empty, the answerer picture.
        LinearLayout itemLayout = (LinearLayout) LinearLayout.inflate(this, R.layout.common_about_same_question_single_item_with_verticalmargin, null);

        // A missing id becomes 0, which openAskDetail treats as nothing to open.
        final long askId = record.optLong("id", 0);
        final TextView tvTitle = (TextView) itemLayout.findViewById(R.id.tvTitle);
        final TextView tvAnswer = (TextView) itemLayout.findViewById(R.id.tvAnswer);
        TextView tvName = (TextView) itemLayout.findViewById(R.id.tvName);
        ImageView ivFace = (ImageView) itemLayout.findViewById(R.id.ivFace);

        if (record != null) {
            tvTitle.setText(record.optString("title", ""));
            tvAnswer.setText(record.optString("content", ""));
            tvName.setText(record.optString("answername", "").trim());
            if (record.optString("pic", "") != null && record.optString("pic").length() > 0) {
                String url = record.optString("pic");
                Picasso.with(this).load(url).placeholder(R.drawable.people_default).error(R.drawable.people_default).into(ivFace);
            }
        }
        itemLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Focus is taken off the search box before the detail screen opens;
                        // onResume makes the box focusable in touch mode again on return.
                        searchEditText.setFocusableInTouchMode(false);
                        searchEditText.clearFocus();
                        openAskDetail(askId, tvTitle.getText().toString());
                    }
                });
        return itemLayout;
    }

    // 进入问答详情
    private void openAskDetail(long askid, String askContent) {
        // The analytics event is sent for every tap, but the detail screen opens only for a
        // positive id, with the row's title passed as submitQuestionContant.
        CommonUtility.uMengEventCaculate(this, "askself_result_relatedAsk");
        if (askid > 0) {
            Intent intent = new Intent(AskListSearchResultActivity.this,
                    AskdetailsNewActivity.class);
            intent.putExtra("askid", askid);
            Bundle bundle = new Bundle();
            bundle.putString("submitQuestionContant", askContent);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void openChat() {
        // Opens the chat screen with the current search text as its title, after broadcasting that
        // the chat notification be dismissed.
        Intent intent = new Intent(getApplication(), ChatActivity.class);
        ChatUtil.sendBroadcast2DismissNotification(this);
        intent.putExtra("title", searchEditText.getText().toString());
        startActivity(intent);
    }

    private void reopenSearch(boolean isProduct) {
        // Relaunches this activity with show_type 2 and the current keyword; onCreate reads the
        // product flag from this intent but then turns product mode off.
        Intent intent = new Intent(this, AskListSearchResultActivity.class);
        intent.putExtra("show_type", 2);
        intent.putExtra("is_search_procuct", isProduct);
        intent.putExtra("search_key", searchKey);
        startActivity(intent);
    }

}
