/*
 * Runs a medical search screen for one keyword. It first queries the search endpoint with type 0.
 * The "type" of the answer picks a drug, disease, symptom or ask-results fragment, and an empty
 * answer is queried again as ask results. Ask results are paged: currentPage is raised before each
 * ask request and lowered again on an empty page or an error, and pull-up paging feeds new pages
 * to the similar-problem fragment through messageHandler. Typing in the search box fetches tips
 * that messageHandler shows in a dropdown. Favorites are checked through ArticleCollection,
 * toggled on a worker thread by favoriteRunnable, and reported on the main thread by
 * favoriteHandler.
 */
package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.ArticleCollection;
import com.app.util.ChatUtil;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.HttpUtil;
import com.app.util.RequestUrlsUtils;
import com.app.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.fragment.FragmentCommonDrugBody;
import com.ralvonia.fragment.FragmentCommonSimilarProblem;
import com.ralvonia.fragment.FragmentDiseaseAnalysisMainBody;
import com.ralvonia.fragment.FragmentDiseaseEncyclopediaMainBody;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.view.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseProblemAnswerActivity extends BaseActivity implements View.OnClickListener,
        ArticleCollection.OnCollectionResultListener {
    /**
     * These are compared with the "type" field of a search response's "info" object and sent as
     * the "type" query value. typeAsk (5) requests paged ask results, while the first detail query
     * sends 0, the same number as typeUndefined.
     */
    public final static int typeUndefined = 0;
    public final static int typeDrug = 1;
    public final static int typeDisease = 2;
    public final static int typeSymptom = 3;
    public final static int typeNews = 4;
    public final static int typeAsk = 5;
    private final String tag = "DiseaseProblemAnswerActivity";
    private TextView titleView;
    private ImageView backButton;
    private ImageView favButton;
    private ImageView shareButton;
    private RelativeLayout loadingErrorLayout;
    private LinearLayout searchBarLayout;
    private PullToRefreshScrollView refreshScrollView;
    private EditText searchEditText;
    private TextView searchButton;
    private LinearLayout askDoctorLayout;
    private SharePopupWindow sharePopup;
    private String currentFragmentTag;
    private FragmentCommonSimilarProblem similarProblemFragment;
    // 关键字，查询用
    private String keyword = "";
    // 当前问诊页码
    private int currentPage = 0;
    /**
     * Rows per page for the detail request only, which always asks for page 1; ask pages use
     * askPageSize instead.
     */
    private int pageRows = 10;
    // 每次加载问诊条数
    private int askPageSize = 5;
    // 当前搜索结果的类型
    private int diseaseType = 1;
    // 当前收藏的ID
    private String currentId = "";

    /**
     * Dropdown of search tips below the search bar; tipData is the adapter's backing list, so
     * clearing it and invalidating the adapter empties the dropdown.
     */
    ListView tipListView;
    SimpleAdapter tipAdapter;
    JSONArray cachedTipArray = null;

    /**
     * Each map holds a single "product_name" entry, the key the adapter's from-array binds to its
     * text view.
     */
    List<HashMap<String, Object>> tipData = new ArrayList();
    // 输入时请求搜索提示
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 选中提示项时设置的文字不再请求提示
            if (!suppressTextWatch) {
                suppressTextWatch = true;
                return;
            }
            String text = s.toString();
            if (text != null && text.length() > 0) {
                // searchText keeps the latest non-empty text, and the tip request is built from
                // it.
                if (searchText == null) {
                    searchText = "";
                }
                if (!text.equals(searchText)) {
                    searchText = text;
                }
                if (searchText != null && searchText.length() > 0) {
                    // Uri.encode keeps spaces, symbols and non-ASCII keywords intact in the query
                    // string.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                            RequestUrlsUtils.HOST + "/product/getsearchtip?text=" + Uri.encode(searchText), null,
                            createTipListener(), createTipErrorListener());
                    addRequest(request);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text sends no tip request in onTextChanged, so the dropdown is cleared here
            // instead.
            if (s.length() == 0) {
                clearDataTig();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };
    /**
     * Shared between the watcher and the tip click listener; see onTextChanged.
     */
    boolean suppressTextWatch = true;
    List<String> tipNames = new ArrayList<String>();
    /**
     * Set from the latest tip response and read on the main thread by message 10; when a response
     * lacks "tip_list" it becomes null and message 10 leaves the dropdown as it was.
     */
    JSONArray tipList = null;
    String searchText;

    /**
     * The scroll offset is stored in onStop and put back by message 3 after onRestart.
     */
    private int savedScrollY = 0;

    InputMethodManager inputMethodManager;

    String shareTitle = "";
    String shareContent = "";
    /**
     * Default share link, used while no drug or disease fragment has supplied its own.
     */
    String shareUrl = com.app.util.BackendHost.rebase("http://www.site.example/jibing/");
    /**
     * Set to 1 for drug results and 5 for disease results by the detail listener, matching the
     * codes fetchCollectionStatus uses. It is passed to ArticleCollection after a login started
     * from the favorite button and stays 0 for other types.
     */
    private int collectType;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 获取下一页问诊
                case 1:
                    if (similarProblemFragment != null) {
                        // The page arrives as a JSON array string under "nextPageJsonObject"; when
                        // that is missing, "" is passed.
                        similarProblemFragment.addView(msg.getData().getString("nextPageJsonObject", ""));
                    }
                    break;
                // 当前页没问诊，执行加载下一页
                case 2:
                    // This call raises currentPage itself before it builds the URL.
                    executeAskRequestByTypeAndListener(keyword, typeAsk, createSimilarProblemListener());
                    break;
                case 3:
                    if (refreshScrollView != null) {
                        refreshScrollView.getRefreshableView().setScrollY(savedScrollY);
                    }
                    break;
                case 10:
                    if (tipList != null) {
                        // The text may have been cleared while the request was in flight, so stale
                        // tips are dropped rather than shown.
                        if (searchEditText.getText().length() == 0) {
                            clearDataTig();
                            return;
                        }
                        tipNames.clear();

                        tipData.clear();

                        // A row that fails to parse is skipped, so tipData can end up shorter than
                        // tipList.
                        for (int i = 0; i < tipList.length(); i++) {
                            try {
                                String product_name = tipList.getJSONObject(i).optString("product_name", "");
                                tipNames.add(product_name);

                                HashMap<String, Object> item = new HashMap<>();
                                item.put("product_name", product_name);

                                tipData.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Invalidating makes the ListView reread tipData after it has been
                        // replaced in place.
                        tipAdapter.notifyDataSetInvalidated();

                        tipListView.setSelection(0);
                        // Resizes the list to its new rows, passing 300 to ViewUtil.
                        ViewUtil.setListViewHeightBasedOnChildren(tipListView, 300);
                    }
                    break;
                case -1:
                    // executeAskRequestByTypeAndListener already raised currentPage for the failed
                    // request. Lowering it means a retry asks for the same page, and
                    // showLoadButton hands the retry to the fragment; with no ask fragment nothing
                    // changes.
                    if (similarProblemFragment != null) {
                        currentPage--;
                        similarProblemFragment.showLoadButton();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens in loadContent, which runs once here.
        loadContent();
    }

    @Override
    @SuppressLint("InflateParams")
    public void loadContent() {
        View viewContent = LayoutInflater.from(this).inflate(R.layout.disease_problem_answer, null);
        setContentView(viewContent);
        // The activity must be started with an extras bundle; without a "keyword" entry the search
        // runs on "".
        initViews(viewContent, getIntent().getExtras());
        // Passing true hides the favorite and share buttons until a drug or disease result shows
        // them.
        setFavoriteVisible(true);
        // The dialog stays up until a listener or error listener dismisses it.
        dialog.show();
        // 初始化详情不需要上拉加载
        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 先查询详情，若无再取问诊
        executeRequestByTypeAndListener(keyword, 0, createDetailListener());
    }

    /**
     * Posts message 2, so the ask request starts from messageHandler on the main thread and its
     * result goes to createSimilarProblemListener.
     */
    public void executeAskRequest() {
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * The Bundle here is the intent's extras, not saved state.
     */
    private void initViews(View v, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        titleView = (TextView) v.findViewById(R.id.tv_title);
        titleView.setText("疾病百科");
        backButton = (ImageView) v.findViewById(R.id.btnBack);
        favButton = (ImageView) v.findViewById(R.id.btnAddFav);
        shareButton = (ImageView) v.findViewById(R.id.btnShare);
        favButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        loadingErrorLayout = (RelativeLayout) v.findViewById(R.id.loading_error);
        // Hidden at start; only createNetworkErrorListener makes it visible.
        loadingErrorLayout.setVisibility(View.INVISIBLE);

        // The keyword drives both the first request and the text shown in the search box.
        keyword = savedInstanceState.getString("keyword", "");

        searchBarLayout = (LinearLayout) v.findViewById(R.id.common_search_bar);
        initTipList(v);

        refreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull from the end loads the next ask page; pulling is enabled only after ask
                // results arrive.
                new GetDataTask().execute();
            }
        });

        searchEditText = (EditText) v.findViewById(R.id.et_search);
        searchEditText.setText(keyword);
        // Focus is given but the cursor stays hidden until the field is tapped, and a search hides
        // it again.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(false);
        searchButton = (TextView) v.findViewById(R.id.btn_search);
        askDoctorLayout = (LinearLayout) v.findViewById(R.id.btn_ask_aboutdoctor);

        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        askDoctorLayout.setOnClickListener(this);
    }

    /**
     * doInBackground only queues the next-page request and returns null. The refresh indicator
     * therefore stops as soon as the request is queued, and the page itself arrives later through
     * createNextPageListener.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            getNextPage();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            onRefreshDone(result);
        }

        protected void onRefreshDone(String[] result) {
            refreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Handles the first query and its ask fallback. Success needs "errorcode" to be the string
     * "0"; a numeric 0 fails equals and goes to the error branch.
     */
    private Response.Listener<JSONObject> createDetailListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(tag, response.toString());
                if (response == null || !"0".equals(response.opt("errorcode"))) {
                    showMessage(response.optString("errormsg"));
                    dialog.dismiss();
                    return;
                }
                JSONObject jsonObject = response.optJSONObject("info");
                // The type is read as text and parsed: for example "2" gives typeDisease and
                // collectType 5. A non-numeric value throws NumberFormatException.
                diseaseType = Integer.valueOf(String.valueOf(jsonObject.opt("type")));
                if (diseaseType == typeDrug) {
                    collectType = 1;
                } else if (diseaseType == typeDisease) {
                    collectType = 5;
                }

                JSONArray array = FragmentCommonSimilarProblem.getTargetJsonArrayFromStringOrJsonObject(response, "");
                // With no results, a non-ask answer is queried again as typeAsk through this same
                // listener, still at page 1 with pageRows rows. An empty ask answer ends the
                // search with a message.
                if (array.length() <= 0) {
                    if (diseaseType == typeAsk) {
                        showMessage("搜索不到任何数据！");
                        dialog.dismiss();
                    } else {
                        executeRequestByTypeAndListener(keyword, typeAsk, createDetailListener());
                    }
                    return;
                }
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (diseaseType) {
                    case typeUndefined:
                        break;
                    case typeDrug:
                        // fetchCollectionStatus takes currentId from the first item and asks for
                        // the favorite state, whose result comes back in onCollectionResult.
                        fetchCollectionStatus(array);
                        // false makes the favorite and share buttons visible for drug and disease
                        // results.
                        setFavoriteVisible(false);
                        FragmentCommonDrugBody commonDrugBody = FragmentCommonDrugBody.newInstance(array.toString(), 0);
                        currentFragmentTag = FragmentCommonDrugBody.class.getSimpleName();
                        transaction.replace(R.id.fragmentArea1, commonDrugBody, currentFragmentTag);
                        break;
                    case typeDisease:
                        fetchCollectionStatus(array);
                        setFavoriteVisible(false);
                        FragmentDiseaseEncyclopediaMainBody diseaseEncyclopediaMainBody = FragmentDiseaseEncyclopediaMainBody
                                .newInstance(keyword, array.toString(), 0);
                        currentFragmentTag = FragmentDiseaseEncyclopediaMainBody.class.getSimpleName();
                        transaction.replace(R.id.fragmentArea1, diseaseEncyclopediaMainBody, currentFragmentTag);
                        break;
                    case typeSymptom:
                        setFavoriteVisible(true);
                        FragmentDiseaseAnalysisMainBody diseaseAnalysisMainBody = FragmentDiseaseAnalysisMainBody
                                .newInstance(array.toString(), 0);
                        currentFragmentTag = FragmentDiseaseAnalysisMainBody.class.getSimpleName();
                        transaction.replace(R.id.fragmentArea1, diseaseAnalysisMainBody, currentFragmentTag);
                        break;
                    case typeNews:
                        // No fragment is added for news, so an empty transaction is committed.
                        setFavoriteVisible(true);
                        break;
                    case typeAsk:
                        dialog.dismiss();
                        setFavoriteVisible(true);
                        similarProblemFragment = FragmentCommonSimilarProblem.newInstance(true, array.toString(), 0);
                        // PULL_FROM_END turns on pull-up paging, which reaches getNextPage through
                        // GetDataTask.
                        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        transaction.replace(R.id.fragmentArea2, similarProblemFragment,
                                FragmentCommonSimilarProblem.class.getSimpleName());
                        // The first ask page came with pageRows (10) rows, but later pages use
                        // askPageSize (5). With 8 items, for instance, pages 1 and 2 of size 5 are
                        // covered, so currentPage becomes 2 and the next request asks for page 3.
                        // With 5 or fewer items it becomes 1, and page 2 comes next.
                        if (array.length() > askPageSize) {
                            currentPage = 2;
                        } else {
                            currentPage = 1;
                        }
                        break;
                    default:
                        break;
                }
                transaction.commit();
            }
        };
    }

    /**
     * The status request uses code 1 for drugs and 5 for diseases. An empty or non-numeric id
     * throws NumberFormatException from Long.parseLong, which this catch does not cover.
     */
    private void fetchCollectionStatus(JSONArray array) {
        try {
            currentId = array.getJSONObject(0).optString("id", "");
            if (diseaseType == DiseaseProblemAnswerActivity.typeDrug) {
                ArticleCollection collection = new ArticleCollection(getApplicationContext());
                collection.getCollectionResult(this, Long.parseLong(currentId), 1, "");
            } else if (diseaseType == DiseaseProblemAnswerActivity.typeDisease) {
                ArticleCollection collection = new ArticleCollection(getApplicationContext());
                collection.getCollectionResult(this, Long.parseLong(currentId), 5, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing false shows both the favorite and share buttons; passing true hides them.
     */
    private void setFavoriteVisible(boolean flag) {
        if (!flag) {
            favButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            favButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Used by message 2. It dismisses the dialog first, turns pulling off when the page is empty,
     * and otherwise swaps in a new ask fragment built with false as its first argument.
     */
    private Response.Listener<JSONObject> createSimilarProblemListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(tag, response.toString());
                dialog.dismiss();
                if (response == null || !"0".equals(response.opt("errorcode"))) {
                    showMessage(response.optString("errormsg"));
                    return;
                }
                JSONArray array = FragmentCommonSimilarProblem.getTargetJsonArrayFromStringOrJsonObject(response, "");
                if (array.length() <= 0) {
                    refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                similarProblemFragment = FragmentCommonSimilarProblem.newInstance(false, array.toString(), 0);
                transaction.replace(R.id.fragmentArea2, similarProblemFragment,
                        FragmentCommonSimilarProblem.class.getSimpleName());

                transaction.commit();
            }
        };
    }

    /**
     * Used by ask pages and favourites. Besides the toast, it always sends -1, which lowers
     * currentPage only when an ask fragment exists.
     */
    @Override
    protected Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(DiseaseProblemAnswerActivity.this, "网络不给力哟,请稍后重试", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                messageHandler.sendEmptyMessage(-1);
            }
        };
    }

    /**
     * A tip failure only shows a toast; it touches neither the dialog, the page counter nor the
     * error layout.
     */
    private Response.ErrorListener createTipErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(DiseaseProblemAnswerActivity.this, "网络不给力哟,请稍后重试", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * An empty page lowers currentPage back and turns pulling off. Message 1 is still sent with
     * "[]", so the fragment's addView receives an empty array.
     */
    private Response.Listener<JSONObject> createNextPageListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(tag, response.toString());
                if (response == null || !"0".equals(response.opt("errorcode"))) {
                    showMessage(response.optString("errormsg"));
                    return;
                }
                JSONArray array = FragmentCommonSimilarProblem.getTargetJsonArrayFromStringOrJsonObject(response, "");
                if (array.length() <= 0) {
                    currentPage--;
                    refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putString("nextPageJsonObject", array.toString());
                msg.setData(data);
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }
        };
    }

    private void initTipList(View view) {
        tipListView = (ListView) view.findViewById(R.id.lvTig);
        // Runs after 200 ms so the search bar has been measured. For example, a bar 48 px high
        // with margins of 8 and 8 puts the list at Y 64. The bar's params must be
        // LinearLayout.LayoutParams or the cast throws.
        tipListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchBarLayout.getLayoutParams();
                int distance = params.topMargin + params.bottomMargin;

                tipListView.setY(searchBarLayout.getHeight() + distance);
            }
        }, 200);
        tipAdapter = new SimpleAdapter(this, tipData,
                R.layout.simple_dropdown_item_1line,
                new String[]{"product_name"},
                new int[]{R.id.text1});
        tipListView.setAdapter(tipAdapter);
        tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                // SimpleAdapter reports an item's position as its id, so id indexes tipData
                // directly; the range check guards against a list that changed since it was drawn.
                if (id >= 0 && id < tipData.size()) {

                    HashMap<String, Object> obj = tipData.get((int) id);
                    if (obj != null) {
                        // Setting the flag first makes the watcher skip the setText below, so
                        // choosing a tip does not fetch tips for the chosen text.
                        suppressTextWatch = false;
                        searchEditText.setText("" + obj.get("product_name"));
                        Editable etext = searchEditText.getText();
                        if (etext instanceof Spannable) {
                            // Moves the cursor to the end of the inserted tip text.
                            Selection.setSelection((Spannable) etext, etext.length());
                        }

                        // Choosing a tip only fills the box; the search starts from the search
                        // button.
                        clearDataTig();
                    }
                }
            }
        });
    }

    /**
     * 执行全文及问诊请求
     */
    public void executeRequestByTypeAndListener(String keyword, int type, Response.Listener<JSONObject> listener) {
        // Always asks for page 1 with pageRows rows. Failures go to createNetworkErrorListener,
        // which shows the error layout rather than changing the page counter.
        String url = RequestUrlsUtils.HOST + "/app/search/index?query=" + Uri.encode(keyword) + "&type=" + type + "&currentpage=" + 1 + "&pagerows=" + pageRows;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, createNetworkErrorListener());
        addRequest(request);
    }

    /**
     * Unlike createErrorListener, this one shows loadingErrorLayout and sends no -1, so
     * currentPage is left alone.
     */
    protected Response.ErrorListener createNetworkErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(DiseaseProblemAnswerActivity.this, "网络不给力哟,请稍后重试", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                loadingErrorLayout.setVisibility(View.VISIBLE);
            }
        };
    }

    public void executeAskRequestByTypeAndListener(String keyword, int type, Response.Listener<JSONObject> listener) {
        String url;
        // Raised before the URL is built, so currentPage holds the last loaded page between calls:
        // at 1, for example, this requests page 2 with 5 rows. An error sends -1 through
        // createErrorListener to lower it again.
        currentPage++;
        url = RequestUrlsUtils.HOST + "/app/search/index?query=" + Uri.encode(keyword) + "&type=" + type + "&currentpage=" + currentPage + "&pagerows=" + askPageSize;
        Log.d(tag, "" + url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, createErrorListener());
        addRequest(request);
    }

    public void getNextPage() {
        // Called from GetDataTask's background thread; the request itself only goes onto the
        // Volley queue.
        executeAskRequestByTypeAndListener(keyword, typeAsk, createNextPageListener());
    }

    private Response.Listener<JSONObject> createTipListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // optJSONArray yields null when "tip_list" is missing or not an array, and message
                // 10 then ignores it.
                tipList = response.optJSONArray("tip_list");

                Message msg = new Message();
                msg.what = 10;
                messageHandler.sendMessage(msg);
            }
        };
    }

    /**
     * The BaseActivity hooks are left empty, since loadContent does the setup.
     */
    @Override
    protected void initDataHook() {

    }

    @Override
    protected void initViewHook() {

    }

    @Override
    protected void resumeHook() {
    }

    @Override
    protected void releaseHook() {

    }

    @Override
    protected void initListenerHook() {

    }

    @Override
    protected void initLifecycleHook() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                AppManager.getInstance().finishActivity();
                break;
            case R.id.btnAddFav:
                // When logged out, the login callback sets needFavoriteAfterLogin and asks for the
                // favorite state again; onCollectionResult then adds the favorite only if the item
                // is not already collected.
                if (!AccountService.getInstance().isLogin()) {
                    CommonUtility.uMengEventCaculate(this, "collect_login");
                    KernelLoginUtils.startLoginForResult(loginResultCallback -> {
                        needFavoriteAfterLogin = true;
                        ArticleCollection collection = new ArticleCollection(getApplicationContext());
                        collection.getCollectionResult(this, Long.parseLong(currentId), collectType, "");
                    });
                } else {
                    // favoriteRunnable waits for HttpUtil.geturl's string result, so it runs on
                    // its own thread and posts its outcome to favoriteHandler.
                    Thread t = new Thread(favoriteRunnable);
                    t.start();
                }
                break;
            case R.id.btnShare:
                showSharePopup();
                break;
            case R.id.btn_ask_aboutdoctor:
                if (!AccountService.getInstance().isLogin()) {
                    CommonUtility.uMengEventCaculate(this, "Login");
                    // After login, a false chat state opens ChatActivity and a true one opens
                    // AskSubmitQuestionActivity.
                    KernelLoginUtils.startLoginForResult(loginResultCallback -> {
                        if (!ChatActivity.getChatState()) {
                            startActivity(new Intent(this, ChatActivity.class));
                        } else {
                            CommonUtility.uMengEventCaculate(this, "login_loginGo");
                            startActivity(new Intent(this, AskSubmitQuestionActivity.class));
                        }
                    });
                } else {
                    // The logged-in id is read from the "userLoginId" preferences, and that id
                    // names a second preferences file whose "state" flag, defaulting to true,
                    // picks question submission over chat.
                    SharedPreferences lastSP = this.getSharedPreferences("userLoginId", 0);
                    String nowID = lastSP.getString("id", "");
                    SharedPreferences nowSP = this.getSharedPreferences(nowID, 0);
                    boolean currentRole = nowSP.getBoolean("state", true);
                    CommonUtility.uMengEventCaculate(this, "Consulting_relevant_experts");
                    if (!currentRole) {
                        startActivity(new Intent(this, ChatActivity.class));
                        // Opening chat from here also broadcasts that the notification should be
                        // dismissed.
                        ChatUtil.sendBroadcast2DismissNotification(this);
                    } else {
                        if (currentRole) {
                            startActivity(new Intent(this, AskSubmitQuestionActivity.class));
                        }
                    }
                }
                break;
            case R.id.et_search:
                // Tapping the field shows the cursor and closes any open tips.
                searchEditText.setCursorVisible(true);
                clearDataTig();
                break;
            case R.id.btn_search:
                searchEditText.setCursorVisible(false);
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                // The check trims, but searchKeyword uses the untrimmed text, so leading and
                // trailing spaces still reach the query.
                if (searchEditText.getText().toString().trim().equals("")) {
                    Toast toastunemp = Toast.makeText(getApplicationContext(), "关键字为空！", 1000);
                    toastunemp.setGravity(Gravity.CENTER, 0, 0);
                    toastunemp.show();
                    return;
                }
                searchKeyword();
                break;
            default:
                break;
        }
    }

    /**
     * Share values are taken from the shown drug or disease fragment. The popup is built again on
     * each call with the current values.
     */
    private void showSharePopup() {
        switch (diseaseType) {
            case DiseaseProblemAnswerActivity.typeUndefined:
                break;
            case DiseaseProblemAnswerActivity.typeDrug:
                FragmentCommonDrugBody drugBody = (FragmentCommonDrugBody) getFragmentManager().findFragmentByTag(
                        FragmentCommonDrugBody.class.getSimpleName());
                if (drugBody != null) {
                    shareTitle = drugBody.getShareTitle();
                    shareContent = drugBody.getShareContent();
                    shareUrl = drugBody.getShareUrl();
                }
                break;
            case DiseaseProblemAnswerActivity.typeDisease:
                Log.e("dssacdsffgtrgf", "sddsf");
                FragmentDiseaseEncyclopediaMainBody diseaseBody = (FragmentDiseaseEncyclopediaMainBody) getFragmentManager()
                        .findFragmentByTag(FragmentDiseaseEncyclopediaMainBody.class.getSimpleName());
                if (diseaseBody != null) {
                    shareTitle = diseaseBody.getShareTitle();
                    shareContent = diseaseBody.getShareContent();
                    shareUrl = diseaseBody.getShareUrl();
                }
                break;
            case DiseaseProblemAnswerActivity.typeSymptom:
                break;
            case DiseaseProblemAnswerActivity.typeAsk:
                break;
            default:
                break;
        }
        sharePopup = new SharePopupWindow(this, shareTitle, shareContent, shareUrl, null);
        sharePopup.showAtLocation((View) findViewById(R.id.btnBack), Gravity.NO_GRAVITY, 0, 0);
    }

    private boolean isFavorite;

    /**
     * A retCode of 0 means the item is already collected. Otherwise the icon shows uncollected,
     * and a pending post-login request adds the favorite now. The flag is then cleared either way,
     * so it triggers at most one add.
     */
    @Override
    public void onCollectionResult(int retCode) {
        if (retCode == 0) {
            favButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
            isFavorite = true;
        } else {
            favButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
            isFavorite = false;
            if (needFavoriteAfterLogin) {
                Thread t = new Thread(favoriteRunnable);
                t.start();
            }
        }
        needFavoriteAfterLogin = false;
        favButton.setOnClickListener(this);
    }

    @SuppressWarnings("unused")
    private void addFavorite() {
        if (currentId.trim().equals("")) {
            return;
        }
        String url = "";
        switch (diseaseType) {
            case DiseaseProblemAnswerActivity.typeDrug:
                // 药品收藏
                url = RequestUrlsUtils.HOST + "/favoriteproduct/add?accesstoken=" + CommonData.getAccessToken()
                        + "&productcode=" + currentId;
                break;
            case DiseaseProblemAnswerActivity.typeDisease:
                url = RequestUrlsUtils.HOST + "/app/FavoriteDisease/Add?accesstoken=" + CommonData.getAccessToken()
                        + "&id=" + currentId;
                break;
            case DiseaseProblemAnswerActivity.typeSymptom:
                break;
            case DiseaseProblemAnswerActivity.typeAsk:
                break;
            default:
                break;
        }
        dialog.show();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, createFavoriteListener(), createErrorListener());
        addRequest(request);
    }

    /**
     * Success is judged differently per type: drugs need "result" equal to 1, and diseases need
     * "errorcode" to be "0". Success raises the matching count in CommonData.
     */
    private Response.Listener<JSONObject> createFavoriteListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                switch (diseaseType) {
                    case DiseaseProblemAnswerActivity.typeDrug:
                        if (response.optInt("result", 0) == 1) {
                            CommonData.setFavorite_product_count(CommonData.getFavorite_product_count() + 1);
                            Toast.makeText(DiseaseProblemAnswerActivity.this.getApplication(), "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DiseaseProblemAnswerActivity.this.getApplication(), "您已添加过该收藏", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case DiseaseProblemAnswerActivity.typeDisease:
                        if ("0".equals(response.optString("errorcode"))) {
                            CommonData.setFavorite_disease_count(CommonData.getFavorite_disease_count() + 1);
                            Toast.makeText(DiseaseProblemAnswerActivity.this.getApplication(), "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DiseaseProblemAnswerActivity.this.getApplication(), "您已添加过该收藏", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case DiseaseProblemAnswerActivity.typeSymptom:
                        break;
                    case DiseaseProblemAnswerActivity.typeAsk:
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @SuppressLint("CommitTransaction")
    private void searchKeyword() {
        keyword = searchEditText.getText().toString();
        currentPage = 0;
        dialog.show();
        // As at start, pull-up stays off until the new search brings ask results.
        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragmentTag != null && !currentFragmentTag.equals("")) {
            // currentFragmentTag names the drug, disease or symptom fragment added by the detail
            // listener; it is "" when none was added.
            transaction.remove(fragmentManager.findFragmentByTag(currentFragmentTag));
        }
        Fragment similarFragment = fragmentManager.findFragmentByTag(FragmentCommonSimilarProblem.class
                .getSimpleName());
        if (similarFragment != null) {
            transaction.remove(similarFragment);
        }
        transaction.commit();
        if (similarProblemFragment != null) {
            similarProblemFragment = null;
        }
        currentFragmentTag = "";
        executeRequestByTypeAndListener(keyword, 0, createDetailListener());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && tipData != null && !tipData.isEmpty()
                && !ViewUtil.inRangeOfView(tipListView, ev)) {
            clearDataTig();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tips are closed when the screen loses focus so they are not shown on return.
        clearDataTig();
    }

    /**
     * Works before initTipList has set up the adapter, because only tipData is cleared until the
     * adapter exists.
     */
    public void clearDataTig() {
        try {
            tipData.clear();
            if (tipAdapter != null) {
                tipAdapter.notifyDataSetInvalidated();
                ViewUtil.setListViewHeightBasedOnChildren(tipListView, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (refreshScrollView != null) {
            // Stored here and restored through message 3, which onRestart posts with a 50 ms
            // delay.
            savedScrollY = refreshScrollView.getRefreshableView().getScrollY();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        messageHandler.sendEmptyMessageDelayed(3, 50);
    }

    // 是否登录后重新加收藏
    private boolean needFavoriteAfterLogin = false;
    /**
     * Written on the favoriteRunnable thread and read by favoriteHandler on the main thread; 0
     * means the request succeeded.
     */
    private int favoriteResultCode;
    /**
     * isFavorite tells whether the finished request was an add or a delete. On success the icon
     * flips, the count moves by 1 or -1 and isFavorite is inverted; on failure only a toast is
     * shown.
     */
    private Handler favoriteHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!isFavorite) {
                        if (favoriteResultCode == 0) {
                            favButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
                            adjustFavoriteCount(1);
                            Toast.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
                            isFavorite = true;
                        } else {
                            Toast.makeText(getApplicationContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (favoriteResultCode == 0) {
                            favButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
                            adjustFavoriteCount(-1);
                            Toast.makeText(getApplicationContext(), "取消收藏成功！", Toast.LENGTH_SHORT).show();
                            isFavorite = false;
                        } else {
                            Toast.makeText(getApplicationContext(), "取消收藏失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    favButton.setClickable(true);
                    break;
            }
        }

        ;
    };
    /**
     * Disease results change the disease count; every other type changes the product count.
     */
    private void adjustFavoriteCount(int delta) {
        if (diseaseType == DiseaseProblemAnswerActivity.typeDisease) {
            CommonData.setFavorite_disease_count(CommonData.getFavorite_disease_count() + delta);
        } else {
            CommonData.setFavorite_product_count(CommonData.getFavorite_product_count() + delta);
        }
    }

    /**
     * Picks add or delete from isFavorite and the disease or product URL from diseaseType, then
     * reads "info.code", where a missing code counts as 1, a failure. Any exception, whether
     * network or parse, is only printed and sends no message, so the user sees no result.
     */
    private Runnable favoriteRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                String url = "";
                if (currentId.trim().equals("")) {
                    return;
                }
                if (!isFavorite) {
                    if (diseaseType == DiseaseProblemAnswerActivity.typeDisease) {
                        url = RequestUrlsUtils.HOST + "/app/FavoriteDisease/Add?accesstoken=" + CommonData.getAccessToken()
                                + "&id=" + currentId;
                    } else {
                        url = RequestUrlsUtils.HOST + "/favoriteproduct/add?accesstoken="
                                + CommonData.getAccessToken() + "&productcode=" + currentId;
                    }
                } else {
                    if (diseaseType == DiseaseProblemAnswerActivity.typeDisease) {
                        url = RequestUrlsUtils.HOST + "/app/FavoriteDisease/delete?accesstoken=" + CommonData.getAccessToken()
                                + "&id=" + currentId;
                    } else {
                        url = RequestUrlsUtils.HOST + "/favoriteproduct/delete?accesstoken="
                                + CommonData.getAccessToken() + "&productcode=" + currentId;
                    }
                }

                String result = HttpUtil.geturl(url);
                JSONObject json = new JSONObject(result);
                JSONObject info = json.getJSONObject("info");
                favoriteResultCode = info.optInt("code", 1);
                favoriteHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
