/*
 * Lets the user search medicines by typed keyword or by scanned code, shows stored search history
 * or server-suggested keywords while the keyword is being edited, and pages the matching products
 * with a choice of sort orders. Text changes, list clicks and the search, sort, reload and
 * pull-to-refresh actions all set shared state (searchKeyword, sortType, pageIndex, productList)
 * and then call initData, which fetches the next page and appends it. One list, historyKeywords,
 * holds either stored history or suggestions, and the flags tipsEnabled, showingHistory and
 * skipTipsSearch decide which of these is loaded and shown. A picked history row or a submitted
 * keyword is written to the local history table before the search starts. The cart badge is
 * refreshed from the server on every resume and when the result adapter runs its callback.
 */
package com.ralvonia.doctor.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.ToastUtil;
import cn.trinea.android.common.util.PermissionHelper;
import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.Utils;
import com.common.GreenDaoManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiSearchMedicine;
import com.draralix.api.ApiShoppingCart;
import com.draralix.httpresponse.SearchByBarCodeResponse;
import com.draralix.httpresponse.SearchMedicineByWordResponse;
import com.draralix.httpresponse.ShoppingCartCountResponse;
import com.draralix.httpresponse.TipsByKeyWordResponse;
import com.ralvonia.adapter.SearchHistoryAdapter;
import com.ralvonia.adapter.SearchMedicineByWordAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.doctor.chat.StringUtil;
import com.ralvonia.domain.QuickBuyMedicineSearchHistoryBean;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.manager.AppManager;
import com.ralvonia.qrcode.zxing.activity.DefaultScanActivity;
import com.ralvonia.view.ClearEditText;
import com.ralvonia.view.ListViewInScrollView;
import com.jk.greendao.gen.QuickBuyMedicineSearchHistoryBeanDao;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 搜索页面
 */

public class MedicineSearchResultActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Key of the Intent string extra read in initViews. A non-empty value is put into the keyword
     * box, and the history panel with its forced keyboard is then skipped.
     */
    public static final String SEARCH_NAME = "searchName";//搜索关键字常量

    private ImageView ivBack; //返回按钮
    private ClearEditText keywordEdit; //输入关键字搜索框
    private LinearLayout scanLayout; //扫描二维码按钮
    private RelativeLayout searchLayout; //搜索按钮
    /**
     * Its text also serves as state: onClick and onDestroy compare it with "搜索" to decide whether
     * the button runs a search or closes the screen. onTextChanged switches it between "搜索" and
     * "取消" according to whether the trimmed text is empty.
     */
    private TextView cancelSearchText; //搜索按钮显示文字，取消按钮和搜索按钮相同
    private LinearLayout defaultSortLayout; //默认排序按钮
    private LinearLayout salesSortLayout; //销量排序按钮
    private LinearLayout priceSortLayout; //价格排序按钮

    private LinearLayout historyLayout; //历史记录显示布局
    private ListViewInScrollView  historyListView; //历史记录列表
    private LinearLayout clearTipsLayout; //清空历史记录按钮

    private RelativeLayout resultLayout; //搜索结果显示布局
    private PullToRefreshListView resultListView; //搜索结果列表
    /**
     * Mode the result list had when the views were bound. initData restores it on each first page,
     * because reaching the last page switches the list to DISABLED.
     */
    private PullToRefreshBase.Mode pullMode;

    private RelativeLayout noNetLayout; //无网络提示布局
    private ImageView noNetIcon;
    private TextView noNetDesc;
    /**
     * Original hint of the no-network text. initData puts it back because onFailure replaces it
     * with a load-failed message.
     */
    private CharSequence noNetHint;
    private Button reloadButton;

    private LinearLayout searchFailLayout; //搜索结果为空

    private QBadgeView shoppingCartBadge;
    private ImageView shoppingCarIcon;

    /**
     * Shared by stored history and suggestions. showHistory reloads stored history only when this
     * list is empty, so callers clear it first to force history back in place of suggestions.
     */
    private ArrayList<String> historyKeywords; //历史记录和联想词
    private SearchHistoryAdapter historyAdapter;
    private ArrayList<SearchMedicineByWordResponse.productBean> productList; //搜索结果
    private SearchMedicineByWordAdapter productAdapter;



    private String searchKeyword;
    private ApiSearchMedicine searchApi = new ApiSearchMedicine();

    /**
     * Sent to the server as a string. resetSearch and the default sort button set it back to 0,
     * and the price button alternates between 2 and 3.
     */
    private int sortType = 0; // 排序方式 , 0 智能排序 1 销量排序 2 低价排序 3 高价排序
    /**
     * 0 means no page is loaded yet. initData() increments this before the request, so the first request
     * sends page "1" and the callbacks test pageIndex == 1 for the first page.
     */
    private int pageIndex = 0; //加载页码
    /**
     * Three labels in the order default, sales, price. updateSortState indexes them by its first
     * argument.
     */
    private ArrayList<TextView> sortTextViews = new ArrayList<>();
    /**
     * Four arrow icons: 0 default, 1 sales, 2 price, 3 price-up. updateSortState indexes them by
     * its second argument and gives the last one the up-arrow drawables.
     */
    private ArrayList<ImageView> sortImageViews = new ArrayList<>();
    /**
     * Decides what the next price tap does: while false a tap sets it true and picks sortType 2,
     * while true a tap sets it false and picks sortType 3. The other sort buttons and resetSearch
     * set it to false, so the first price tap after them always gives 2.
     */
    private boolean priceAscending = false;

    /**
     * Gates loadTips, and it is checked again inside the suggestion callback. Without that second
     * check, an answer arriving after a search has started would bring the suggestion panel back
     * over the results.
     */
    private boolean tipsEnabled = true;
    /**
     * True while the list shows stored history and false while it shows suggestions. The history
     * list's click handler reads it only to choose which analytics event to record.
     */
    private boolean showingHistory = true;
    private InputMethodManager inputMethodManager;

    /**
     * Colours and arrow drawables are read once, through the application instance, when the
     * activity object is built, and are reused by every updateSortState call.
     */
    private final int colorNormal = BaseApplication.getInstance().getResources().getColor(R.color.text_color_common_lighted1);
    private final int colorSelected = BaseApplication.getInstance().getResources().getColor(R.color.search_blue);
    private final Drawable iconSortNormal = BaseApplication.getInstance().getResources().getDrawable(R.drawable.search_sort_iron);
    private final Drawable iconSortSelected = BaseApplication.getInstance().getResources().getDrawable(R.drawable.search_sort_iron_lighted);
    private final Drawable iconSortUpNormal = BaseApplication.getInstance().getResources().getDrawable(R.drawable.search_sort_iron_up);
    private final Drawable iconSortUpSelected = BaseApplication.getInstance().getResources().getDrawable(R.drawable.search_sort_iron_up_lighted);

    /**
     * Set just before the history-row click writes text into the box, so that the next non-empty
     * onTextChanged skips one suggestion request. onTextChanged clears it again at that point.
     */
    private boolean skipTipsSearch = false;
    private QuickBuyMedicineSearchHistoryBeanDao historyDao; //搜索历史记录存储对象




  /**
   * Passed to startActivityForResult for the scanner. onActivityResult acts only when this code
   * comes back together with the scanner's own result code.
   */
  private static final int REQUEST_CODE_SCAN = 0x121;
    /**
     * Created lazily by refreshShoppingCartCount and reused on every later resume.
     */
    private ApiShoppingCart shoppingCartApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge also updates after the user returns from the cart or
        // a product detail screen.
        refreshShoppingCartCount();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_medicine_search_result);
    }

    @Override
    protected void initViews() {
        // Used to hide the keyboard before each search, scan or back action and to force it open
        // when no keyword was passed in.
        this.inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);

        this.historyDao = GreenDaoManager.getInstance().getDaoSession().getQuickBuyMedicineSearchHistoryBeanDao();

        // May be null. The empty checks below and in initData treat null and "" the same way.
        this.searchKeyword = getIntent().getStringExtra(SEARCH_NAME);
        ivBack = (ImageView)findViewById(R.id.btnBack);
        this.keywordEdit = (ClearEditText)this.findViewById(R.id.etKeyword);
        if (StringUtil.isNotEmpty(searchKeyword)) {
            keywordEdit.setText(searchKeyword);
        }
        this.scanLayout = (LinearLayout)this.findViewById(R.id.ll_search_by_qr);
        this.searchLayout = (RelativeLayout)this.findViewById(R.id.rl_search);
        this.cancelSearchText = (TextView)this.findViewById(R.id.tv_cancel_search);


        this.defaultSortLayout = (LinearLayout) this.findViewById(R.id.ll_sort_default);
        TextView sortDefaultText = (TextView)findViewById(R.id.tv_sort_default);
        ImageView defaultTriangle = (ImageView)findViewById(R.id.iv_default_triangle);
        this.salesSortLayout = (LinearLayout) this.findViewById(R.id.ll_sort_sale_amount);
        TextView sortSaleAmountText = (TextView)findViewById(R.id.tv_sort_sale_amount);
        ImageView amountTriangle = (ImageView)findViewById(R.id.iv_amount_triangle);
        this.priceSortLayout = (LinearLayout) this.findViewById(R.id.ll_sort_sale_price);
        TextView sortSalePriceText = (TextView)findViewById(R.id.tv_sort_sale_price);
        ImageView priceTriangleUp = (ImageView)findViewById(R.id.iv_price_triangle_up);
        ImageView priceTriangle = (ImageView)findViewById(R.id.iv_price_triangle);

        shoppingCarIcon = (ImageView) findViewById(R.id.iv_shopping_car);
        // The cart icon opens the cart screen directly. Its badge is filled later by
        // showShoppingCartCount.
        shoppingCarIcon.setOnClickListener(view -> startActivity(new Intent(this, ShoppingCarActivity.class)));

        // The order of these adds fixes the indices that updateSortState and the sort buttons use.
        // Reordering them would highlight the wrong label or arrow.
        sortTextViews.add(sortDefaultText);
        sortTextViews.add(sortSaleAmountText);
        sortTextViews.add(sortSalePriceText);
        sortImageViews.add(defaultTriangle);
        sortImageViews.add(amountTriangle);
        // Down-arrow price icon at index 2 and up-arrow at index 3, matching sortType 2 and 3 on
        // the price button.
        sortImageViews.add(priceTriangle);
        sortImageViews.add(priceTriangleUp);

        this.historyLayout = (LinearLayout) this.findViewById(R.id.lly_search_history);
        this.historyListView = (ListViewInScrollView) this.findViewById(R.id.lv_search_history_tips);
        this.clearTipsLayout = (LinearLayout) this.findViewById(R.id.ll_clear_tips);

        this.resultLayout = (RelativeLayout) this.findViewById(R.id.lly_search_result);
        this.resultListView = (PullToRefreshListView) this.findViewById(R.id.lv_result);
        // Saved before any page load can change the mode.
        this.pullMode = this.resultListView.getMode();

        this.noNetLayout = (RelativeLayout) this.findViewById(R.id.rlNoNetBlock);
        this.noNetIcon = (ImageView) this.findViewById(R.id.ivNetIcon);
        this.noNetDesc = (TextView) this.findViewById(R.id.tvNetDesc);
        // Saved before onFailure can overwrite the hint.
        this.noNetHint = this.noNetDesc.getHint();
        this.reloadButton = (Button)this.findViewById(R.id.btnReloading);

        this.searchFailLayout = (LinearLayout)this.findViewById(R.id.ll_search_fail);


        // With no keyword passed in, the screen opens in edit mode: the box takes focus, the
        // keyboard is forced up, and stored history fills the panel.
        if(StringUtil.isEmpty(searchKeyword)) {
            keywordEdit.setFocusable(true);
            keywordEdit.setFocusableInTouchMode(true);
            keywordEdit.requestFocus();

            // toggleSoftInput with SHOW_FORCED is called in addition to showSoftInput, so the
            // keyboard is asked for in two ways while the window may not be focused yet.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
            inputMethodManager.showSoftInput(keywordEdit, 0);
            showHistory(); //显示历史记录布局
        }
    }

    @Override
    protected void initListeners() {
        this.reloadButton.setOnClickListener(this);
        this.scanLayout.setOnClickListener(this);
        this.ivBack.setOnClickListener(this);
        this.defaultSortLayout.setOnClickListener(this);
        this.salesSortLayout.setOnClickListener(this);
        this.priceSortLayout.setOnClickListener(this);
        this.clearTipsLayout.setOnClickListener(this);
        this.searchLayout.setOnClickListener(this);

        // pageIndex is not reset here, so each refresh asks for the page after the last one
        // loaded.
        this.resultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                initData();
            }
        });

        this.keywordEdit.setOnClickListener(this);
        // Gaining focus turns suggestions back on and shows the panel. Losing focus turns them off
        // so that late answers are ignored.
        this.keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    tipsEnabled = true; //获取焦点时再次查询联想词
                    showHistory(); //显示历史记录布局
                } else {
                    tipsEnabled = false; //失去焦点时不再查询联想词
                }
            }
        });
        this.keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is trimmed, so spaces alone count as empty and bring history back
                // instead of asking for suggestions.
                if (charSequence.toString().trim().length() > 0) {
                    showingHistory = false;
                    cancelSearchText.setText("搜索");
                    clearTipsLayout.setVisibility(View.GONE);
                    // Any edit hides old results. A picked tip sets the text first, then initData()
                    // brings up fresh results.
                    if(resultLayout.getVisibility() == View.VISIBLE){
                        resultLayout.setVisibility(View.GONE); //关键字发生变化时，隐藏掉搜索结果
                    }
                    tipsEnabled = true;
                    // Even when a request is skipped, tipsEnabled has already been set back to
                    // true above. This flag alone stops the request after a row is picked.
                    if(!skipTipsSearch) {
                        loadTips(charSequence.toString());
                    }
                    skipTipsSearch = false;
                } else {
                    showingHistory = true;
                    cancelSearchText.setText("取消");
                    if(historyKeywords != null) {
                        historyKeywords.clear();
                    }
                    showHistory(); //显示历史记录布局
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // One handler serves both history rows and suggestion rows, because both show their
        // keyword in the same row view.
        this.historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (showingHistory) {
                            /* 历史记录的点击事件统计 */
                        CommonUtility.uMengEventCaculate(MedicineSearchResultActivity.this, "easybuy_search_history");
                    } else {
                            /* 搜索联想关键字点击次数 */
                        CommonUtility.uMengEventCaculate(MedicineSearchResultActivity.this, "easybuy_search_associate");
                    }
                    // Must be set before setText below, because that call fires onTextChanged
                    // synchronously.
                    skipTipsSearch = true;
                    inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
                    // The keyword is read from the row's own TextView rather than from the list by
                    // position, so it works whichever content the list holds.
                    TextView tipsText = (TextView) view.findViewById(R.id.tv_search_tips);
                    searchKeyword = tipsText.getText().toString().trim();
                    tipsEnabled = false;
                    // This fires onTextChanged, which hides old results and sets tipsEnabled back
                    // to true. skipTipsSearch then stops the suggestion request.
                    keywordEdit.setText(searchKeyword);
                    // Saving, then resetting, then loading: resetSearch sets pageIndex to 0, so
                    // initData shows the loading dialog and asks for page 1 with the default sort.
                    saveSearchHistory(); //保存搜索历史
                    resetSearch();
                    initData();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Opens the product detail screen for a result row. The product id is taken from the tag
        // on the row's name view, and rows whose tag is missing or empty do nothing.
        this.resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                  /* 点击搜索结果的统计 */
                CommonUtility.uMengEventCaculate(MedicineSearchResultActivity.this,"druglist_detail");
                TextView nameText = (TextView) view.findViewById(R.id.tv_medication_name);
                if (nameText.getTag() != null && StringUtil.isNotEmpty(nameText.getTag().toString())){
                    Intent intent = new Intent(MedicineSearchResultActivity.this,MedicineDetailsActivity.class);
                    Bundle bundle= new Bundle();
                    bundle.putString("productId", nameText.getTag().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Prepares a new keyword search: empties the results, highlights the default sort, sets
     * pageIndex to 0 so that the next initData fetches page 1, and restores the sort fields. The
     * cursor is hidden until the box is tapped again.
     */
    private void resetSearch() {
        if(productList != null){
            productList.clear();
        }
        updateSortState(0, 0);
        pageIndex = 0;
        sortType = 0;
        priceAscending = false;
        keywordEdit.setCursorVisible(false);
    }

    /**
     * 显示搜索结果
     */
    private void showResult() {
        // Switching between the history and result panels is done by visibility only; neither
        // panel's data is cleared here.
        if (historyLayout.getVisibility() == View.VISIBLE){
            historyLayout.setVisibility(View.GONE);
        }
        if (resultLayout.getVisibility() == View.GONE){
            resultLayout.setVisibility(View.VISIBLE);
        }
    }


    /**显示历史记录布局 */
    private void showHistory(){
        // Created lazily because loadSearchHistory and the suggestion callback both write into
        // this list.
        if(historyKeywords == null) {
            historyKeywords = new ArrayList<>();
        }
        // Stored history is loaded only when the list is empty. A list already holding suggestions
        // is shown as it is, which is how the suggestion callback reuses this method.
        if(historyKeywords.size() == 0){
            showingHistory = true;
            loadSearchHistory(); //获取搜索历史记录
            // The clear button is shown only when stored history was actually loaded, never for
            // suggestions.
            if(historyKeywords.size() > 0) {
                clearTipsLayout.setVisibility(View.VISIBLE);
            }
        }
        if(this.historyLayout.getVisibility() == View.GONE){
            this.historyLayout.setVisibility(View.VISIBLE); //显示历史记录布局
        }
        // Hides any results, so editing the keyword always shows the panel in place of the
        // results.
        if(resultLayout.getVisibility() == View.VISIBLE){
            resultLayout.setVisibility(View.GONE); //关键字发生变化时，隐藏掉搜索结果
        }

        // Also hides the empty-result layout left from an earlier search.
        if (this.searchFailLayout.getVisibility() == View.VISIBLE){
            this.searchFailLayout.setVisibility(View.GONE);

        }
    }


    /**
     * Requests suggestions for the typed text and, on success, replaces historyKeywords with them.
     * Nothing happens when tipsEnabled is false. On error or failure the panel keeps what it was
     * showing.
     */
    private void loadTips(String keyword) {
        System.out.println("ccccccccccccccccc getTipsKeyWord");
        if (tipsEnabled) {
            searchApi.getTipsByKeyWord(keyword,this,new ApiCallback<TipsByKeyWordResponse>() {
                @Override
                public void onSuccess(TipsByKeyWordResponse response) {
                    System.out.println("ccccccccccccc 获取联想词 onSuccess" );
                    if (response != null) {
                        if(response.info != null) {
                            // A null info field leaves the list untouched. A non-null one replaces
                            // its contents.
                            if (historyKeywords == null) {
                                historyKeywords = new ArrayList<>();
                            } else {
                                historyKeywords.clear();
                            }
                            if (response.info != null && response.info.size() > 0) {
                                // Marks the list as suggestions so that a row click records the
                                // suggestion event rather than the history one.
                                showingHistory = false;
                                for (int i = 0; i < response.info.size(); i++) {
                                    historyKeywords.add(response.info.get(i).searchResult);
                                }
                                if (historyAdapter == null) {
                                    historyAdapter = new SearchHistoryAdapter(MedicineSearchResultActivity.this, historyKeywords);
                                    historyListView.setAdapter(historyAdapter);
                                } else {
                                    historyAdapter.setDatas(historyKeywords);
                                }
                                // tipsEnabled is checked again because the user may have started a
                                // search, or left the box, while this request was in flight.
                                if (historyKeywords.size() > 0 && tipsEnabled) {
                                    showHistory(); //显示历史记录布局
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    System.out.println("ccccccccccccc 获取联想词 onError" );
                }

                @Override
                public void onFailure() {
                    System.out.println("ccccccccccccc 获取联想词 onFailure" );
                }
            });
        }
    }

    @Override
    protected void initData() {
        // This only sets up the no-network layout. The request below is still sent when offline.
        if (!Utils.isNetworkAvailable(this)) {
            noNetIcon.setVisibility(View.VISIBLE);
            noNetDesc.setHint(noNetHint);
            showNoNetwork();
        }else{
            hideNoNetwork();
        }

        // With no keyword nothing is requested and pageIndex is left unchanged. The no-network
        // layout above has still been updated.
        if (StringUtil.isEmpty(searchKeyword)){
            return;
        }
        // Every result load hides the history panel. showProducts later shows the result panel
        // only when rows arrive.
        if(this.historyLayout.getVisibility() == View.VISIBLE){
            this.historyLayout.setVisibility(View.GONE); //隐藏历史记录布局
        }

        // The loading dialog is shown only for the first page. Later pages rely on the
        // pull-to-refresh indicator. The callers emptied productList for a first page, so the
        // list is told before the answer comes.
        if (pageIndex == 0){
            dialogShow(); //首次加载时显示加载对话框
            resultListView.setMode(pullMode);
            if(productAdapter != null){
                productAdapter.notifyDataSetChanged();
            }
        }
        // The callbacks read this field when the answer arrives, so page 1 is recognised as
        // pageIndex == 1.
        pageIndex ++;

        // Arguments are the keyword, the sort type and the page number, all passed as strings.
        searchApi.searchMedicineByWord(searchKeyword, String.valueOf(sortType), String.valueOf(pageIndex), "10",this, new ApiCallback<SearchMedicineByWordResponse>() {
            @Override
            public void onSuccess(SearchMedicineByWordResponse response) {
                dialogDismiss();
                resultListView.onRefreshComplete();
                System.out.println("ccccccccccccccc 搜索药品 onSuccess" );
                if(response != null) {
                    // A non-empty page is appended by showProducts and hides the empty-result
                    // layout.
                    if(response.productResults != null && response.productResults.size() != 0){
                        if(pageIndex == 1)
                            CommonUtility.uMengEventCaculate(MedicineSearchResultActivity.this, "druglist_active");
                        searchFailLayout.setVisibility(View.GONE);
                        showProducts(response);
                    }
                    else if(pageIndex == 1){
                        CommonUtility.uMengEventCaculate(MedicineSearchResultActivity.this,"easybuy_search_empty"); //搜索无结果
                        searchFailLayout.setVisibility(View.VISIBLE); //第一页无数据时显示搜索无结果布局
                    }else{
                        resultListView.onRefreshComplete();
                        resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        showToast("已加载全部内容");
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                System.out.println("ccccccccccccccc 查询药品成 onError" );
                // Mirrors initData(): only the first page opened the dialog, so later pages end the
                // pull-to-refresh instead.
                if (pageIndex == 1){
                    dialogDismiss();
                }else{
                    resultListView.onRefreshComplete();
                }
                if(com.app.util.StringUtil.isNotEmpty(errorMsg)){
                    showToast(errorMsg);
                }
                // Rolls the counter back so the next pull asks for the same page again. For
                // example, if page 3 fails, pageIndex goes from 3 to 2 and the next refresh asks
                // for page 3.
                pageIndex --;
            }

            @Override
            public void onFailure() {
                System.out.println("ccccccccccccccc 查询药品成 onFailure" );
                dialogDismiss();
                // A failed first page while the network is up shows the reload layout with its
                // icon hidden and a load-failed hint. The reload button then sets pageIndex to 0
                // and tries again.
                if(pageIndex == 1 && Utils.isNetworkAvailable(MedicineSearchResultActivity.this)){
                    noNetIcon.setVisibility(View.GONE);
                    noNetDesc.setHint("数据加载失败，请重新加载");
                    showNoNetwork();
                }else{
                    resultListView.onRefreshComplete();
                }
                // Same rollback as in onError.
                pageIndex --;
            }
        });

    }

    /**
     * 显示搜索的药品结果
     * @param response
     */
    private void showProducts(SearchMedicineByWordResponse response) {
        if(response.productResults != null && response.productResults.size() > 0){
            if(productList == null){
                productList = new ArrayList<>();
            }
            for(int i = 0; i < response.productResults.size(); i++){
                productList.add(response.productResults.get(i));
            }
            if(productAdapter == null) {
                // The adapter is created once and bound to productList. Later pages only notify
                // it. The lambda gives the adapter a way to refresh the cart badge.
                productAdapter = new SearchMedicineByWordAdapter(MedicineSearchResultActivity.this, productList,
                        () -> refreshShoppingCartCount());
                resultListView.setAdapter(productAdapter);
            } else {
                productAdapter.notifyDataSetChanged();
            }
            showResult(); //显示搜索结果
        }
    }

    /**
     * Resets all labels and arrows to normal, then highlights label clicked and arrow target. They
     * are separate because the price button has one label but two arrows. For example, the second
     * price tap calls (2, 3): the price label turns blue and arrow 3, the last one, gets the
     * selected up-arrow drawable.
     */
    private void updateSortState(int clicked, int target) {
        if(sortTextViews == null || sortImageViews == null){
            return;
        }
        for(int i = 0; i < sortTextViews.size(); i++) {
            sortTextViews.get(i).setTextColor(colorNormal);
        }
        for(int i = 0; i < sortImageViews.size(); i++) {
            // Only the last icon, the price up-arrow, uses the up drawables in both the normal and
            // the selected state.
            if(i == sortImageViews.size() - 1){ //最后一个图文按钮，价格排序显示，必须处理为另外一种样式
                sortImageViews.get(i).setImageDrawable(iconSortUpNormal);
            } else {
                sortImageViews.get(i).setImageDrawable(iconSortNormal);
            }
        }
        sortTextViews.get(clicked).setTextColor(colorSelected);
        if(target == sortImageViews.size() - 1){
            sortImageViews.get(target).setImageDrawable(iconSortUpSelected);
        } else {
            sortImageViews.get(target).setImageDrawable(iconSortSelected);
        }
    }

    @Override
    protected void showNoNetwork() {
        if(noNetLayout != null) {
            noNetLayout.setVisibility(View.VISIBLE); //显示无网络提示布局
        }
    }

    @Override
    protected void hideNoNetwork() {
        if(noNetLayout != null) {
            noNetLayout.setVisibility(View.GONE); //隐藏无网络提示布局
        }
    }

    /**
     * 保存搜索历史，已存在的关键字移到最新
     */
    private void saveSearchHistory(){
        try{
            QuickBuyMedicineSearchHistoryBean historyBean = new QuickBuyMedicineSearchHistoryBean();
            historyBean.setKeyWord(searchKeyword);
            historyBean.setId(queryMaxId());

            if(historyDao != null){
                QuickBuyMedicineSearchHistoryBean searchHistoryBean = historyDao.queryBuilder().where(QuickBuyMedicineSearchHistoryBeanDao.Properties.KeyWord.eq(searchKeyword)).build().unique();
                if(searchHistoryBean != null){
                    historyDao.delete(searchHistoryBean);
                }
                historyDao.insert(historyBean);
            }
        }catch(Exception e){
            System.out.println("ccccccccc add  search history data ex = " + e.getMessage());
        }
    }


    /**
     * Returns one more than the id of the last row returned by a plain list query, or 0 when there
     * is no DAO or no rows. For example, rows with ids 0, 1 and 2 give 3.
     */
    public long queryMaxId(){
        if(historyDao == null){
            return 0;
        }
        List<QuickBuyMedicineSearchHistoryBean> allHistorys = historyDao.queryBuilder().build().list();
        if(allHistorys == null || allHistorys.size() == 0){
            return 0;
        }
        else {
            return allHistorys.get(allHistorys.size() - 1).getId() + 1;
        }
    }

    /**
     * Walks the rows from last to first, so the highest-id, most recently saved keyword is listed
     * first. It appends without clearing, which is why showHistory calls it only when the list is
     * empty.
     */
    private void loadSearchHistory() {
        List<QuickBuyMedicineSearchHistoryBean> historyBeans = historyDao.queryBuilder().build().list();
        if(historyBeans != null){
            for(int i = historyBeans.size() - 1; i >= 0; i--) {
                historyKeywords.add(historyBeans.get(i).getKeyWord());
            }
            // The history adapter is shared with the suggestion callback. Whichever path runs
            // first creates it, and later calls only hand it new data.
            if (historyAdapter == null) {
                historyAdapter = new SearchHistoryAdapter(MedicineSearchResultActivity.this, historyKeywords);
                historyListView.setAdapter(historyAdapter);
            } else {
                historyAdapter.setDatas(historyKeywords);
            }
        }
    }

    /**清空搜索历史 */
    private void clearSearchHistory(){
        // Removes every stored keyword. The caller in onClick clears the shown list and the
        // adapter separately.
        if(historyDao != null){
            historyDao.deleteAll();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PermissionHelper sees every result first. The scan code is handled only for the
        // scanner's request and result code pair.
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == DefaultScanActivity.RESULT_CODE_SCAN) {
            Bundle bundle = data.getExtras();
            // When the scanner returned no extras, an empty code is sent to the server.
            String barCode = "";
            if (bundle != null) {
                barCode = bundle.getString("qr_scan_result");
            }
            searchByBarCode(barCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**二维码搜索 */
    private void searchByBarCode(String barCode){
        searchApi.searchByBarCode(barCode,this,new ApiCallback<SearchByBarCodeResponse>() {
            @Override
            public void onSuccess(SearchByBarCodeResponse response) {
                if(StringUtil.isNotEmpty(response.productId)){
                    final Intent intent = new Intent(MedicineSearchResultActivity.this,MedicineDetailsActivity.class);
                    intent.putExtra("productId",response.productId);
                    startActivity(intent);
                }
                System.out.println("cccccccccccccc 二维码查询 onSuccess productId = " + response.productId);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(MedicineSearchResultActivity.this, errorMsg);
            }

            @Override
            public void onFailure() {
                ToastUtils.show(MedicineSearchResultActivity.this, "result");
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // On leaving, records a back event when the history panel is showing and the button
            // reads search, meaning text was typed but never searched. A separate event is
            // recorded when results are showing. Exceptions here are printed so that
            // super.onDestroy still runs.
            if (historyLayout.getVisibility() == View.VISIBLE && "搜索".equals(cancelSearchText.getText().toString())) {
                /* 用户点击了返回键的统计 */
                CommonUtility.uMengEventCaculate(this, "easybuy_search_back");
            }
            if (resultLayout.getVisibility() == View.VISIBLE) {
                CommonUtility.uMengEventCaculate(this, "druglist_back");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
                AppManager.getInstance().finishActivity();
                break;

            case R.id.btnReloading:
                // Reset so initData() fetches page 1 again and shows the loading dialog.
                pageIndex = 0;
                initData();
                break;

            // Tapping the box returns to edit mode: emptying the list makes showHistory reload
            // stored history instead of old suggestions, and the cursor that resetSearch hid comes
            // back.
            case R.id.etKeyword:
                tipsEnabled = true;
                if (historyKeywords != null) {
                    historyKeywords.clear();
                }
                keywordEdit.setCursorVisible(true);
                showHistory(); //显示历史记录布局

                break;


            // Clears the table, the shared list and the adapter, then hides the clear button until
            // history is saved again.
            case R.id.ll_clear_tips:
                CommonUtility.uMengEventCaculate(this, "easybuy_search_history_delete");
                clearSearchHistory();
                historyKeywords.clear();
                if(historyAdapter != null) {
                    historyAdapter.setDatas(null);
                }
                clearTipsLayout.setVisibility(View.GONE);
                break;

            case R.id.ll_search_by_qr:
                CommonUtility.uMengEventCaculate(this, "easybuy_search_code");
                //1. 跳转到扫描页面
                PermissionHelper.checkPermission(this, new PermissionHelper.CheckPermissionListener() {
                    @Override
                    public void onSuccess(List<String> dangerousPermissions) {
                        if (!CommonUtility.isCameraCanUse()){
                            ToastUtil.showShort(MedicineSearchResultActivity.this, "请开启摄像头权限！");
                        }else {
                            inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
                            Intent intent = new Intent(MedicineSearchResultActivity.this, DefaultScanActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }
                    }

                    @Override
                    public void onError(boolean permissionGranted, List<String> dangerousPermissions) {
                        ToastUtil.showShort(MedicineSearchResultActivity.this, "请开启摄像头权限！");
                    }
                },Manifest.permission.CAMERA);

                break;

            case R.id.ll_sort_default:
                updateSortState(0, 0);
                priceAscending = false;
                sortType = 0;
                pageIndex = 0;
                // Clear before initData(). showProducts appends to productList, so the old rows would
                // otherwise stay above the re-sorted ones.
                if (productList != null) {
                    productList.clear();
                }
                initData();
                break;

            case R.id.ll_sort_sale_amount:
                CommonUtility.uMengEventCaculate(this, "druglist_sorting_volume");
                // Label 1 and arrow 1 are highlighted. As with the default sort, the old rows are
                // cleared and pageIndex is set to 0, so the results reload from page 1.
                updateSortState(1, 1);
                sortType = 1;
                pageIndex = 0;
                priceAscending = false;
                if (productList != null) {
                    productList.clear();
                }
                initData();
                break;

            case R.id.ll_sort_sale_price:
                CommonUtility.uMengEventCaculate(this, "druglist_sorting_price");
                // The same rows are requested again in the other price order. For example, from
                // sortType 1 a first tap gives 2 with arrow 2, and a second tap gives 3 with the
                // up arrow 3.
                pageIndex = 0;
                if (productList != null) {
                    productList.clear();
                }
                if (!priceAscending) {
                    priceAscending = true;
                    updateSortState(2, 2);
                    sortType = 2;
                } else {
                    priceAscending = false;
                    updateSortState(2, 3);
                    sortType = 3;
                }
                initData();
                break;

            // While the button reads search, the trimmed text becomes the keyword and a new
            // first-page search starts. An empty keyword does nothing. While it reads cancel, the
            // screen closes.
            case R.id.rl_search:
                if ("搜索".equals(cancelSearchText.getText().toString())){
                    CommonUtility.uMengEventCaculate(this, "easybuy_search");
                    inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
                    if(keywordEdit.getText() != null){
                        searchKeyword = keywordEdit.getText().toString().trim();
                    }
                    if (StringUtil.isNotEmpty(searchKeyword)){
                        // Turned off before the search so that a suggestion answer still in flight
                        // cannot bring the history panel back over the results.
                        tipsEnabled = false;
                        saveSearchHistory();
                        resetSearch();
                        initData();
                    }
                }else{
                    /*用户点击了取消键的统计*/
                    CommonUtility.uMengEventCaculate(this, "easybuy_search_cancel");
                    AppManager.getInstance().finishActivity();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Asks the server for the cart count using the ids from ShoppingCartUtils and CommonData, and
     * passes a non-empty count to showShoppingCartCount. Errors and failures only show a toast.
     */
    private void refreshShoppingCartCount() {
        if (shoppingCartApi == null) {
            shoppingCartApi = new ApiShoppingCart();
        }
        String uniqueId = ShoppingCartUtils.getUniqueId(this);
        String loginName = ShoppingCartUtils.getLoginName();
        String accessToken = CommonData.getAccessToken();
        String timeStamp = ShoppingCartUtils.getTimeStamp();
        shoppingCartApi.getShoppingCarCount(uniqueId, loginName, accessToken, timeStamp, "10", "5",
                this, new ApiCallback<ShoppingCartCountResponse>() {
                    @Override
                    public void onSuccess(ShoppingCartCountResponse response) {
                        if (response != null && response.isSuccess()) {
                            if (com.app.util.StringUtil.isNotEmpty(response.shoppingCarCount)) {
                                showShoppingCartCount(response.shoppingCarCount);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.show(MedicineSearchResultActivity.this, errorMsg);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.show(MedicineSearchResultActivity.this, "网络不给力");
                    }
                });
    }

    /**
     * An empty count or "0" hides the badge if it exists. Any other value creates the badge once,
     * bound to the cart icon at its top end, and sets its text.
     */
    private void showShoppingCartCount(String countStr) {
        if (TextUtils.isEmpty(countStr) || "0".equals(countStr)) {
            if (shoppingCartBadge != null) {
                shoppingCartBadge.hide(false);
            }
        } else {
            if (shoppingCartBadge == null) {
                shoppingCartBadge = new QBadgeView(this);
                shoppingCartBadge.bindTarget(shoppingCarIcon)
                        .setShowShadow(false)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setGravityOffset(0, 0, true)
                        .setBadgeTextSize(8, true)
                        .setBadgePadding(3, true);

            }
            shoppingCartBadge.setBadgeText(countStr);
        }
    }
}
