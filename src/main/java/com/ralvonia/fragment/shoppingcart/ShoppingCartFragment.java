/*
 * Drives the shopping cart screen: it loads the cart through ApiShoppingCart, shows it in a
 * ShoppingCartParentAdapter list inside a pull-to-refresh scroll view, and keeps the title count,
 * pay button and total price in step with the selected items. The text of the top-right toggle
 * chooses the mode. In checkout mode selections are saved to a local cache and can be paid for; in
 * edit mode selected items can be collected or deleted. Each change the adapter reports goes
 * through updateData into refreshTotals and buildSelectedPayload, which rebuild the JSON strings
 * that the pay, delete and collect actions send. Loads and local deletions post a ShopCartEvent
 * with the cart's item count so other screens can show it.
 */
package com.ralvonia.fragment.shoppingcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.data.SpLocalCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.draralix.ApiCallback;
import com.draralix.api.ApiShoppingCart;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.ShoppingCartResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriberImpl;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.MedicineDetailsActivity;
import com.ralvonia.doctor.activity.QuickBuyMedicineActivity;
import com.ralvonia.doctor.activity.settlement.SettlementActivity;
import com.ralvonia.doctor.base.BaseFragment;
import com.ralvonia.doctor.eventbus.ShopCartEvent;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.news.JkPullToRefreshScrollView;
import com.ralvonia.view.news.ObservableScrollView;
import com.jk.mall.view.MallDeleteAddressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and scroll events, so onClick dispatches on view id, and the two scroll
 * callbacks are required by the scroll view listener even though they do nothing.
 */
public class ShoppingCartFragment extends BaseFragment
        implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    /**
     * Public key/value pair other screens can use to mark an intent as coming from the cart.
     */
    public static final String INTENT_FROM_FLAG_KEY = "intentFromFlag";
    public static final String INTENT_FROM_FLAG_VALUE = "ShoppingCartFragment";

    /**
     * Set in onAttach and cleared in onDetach; loadCartData and the network actions return early
     * while it is null, so calls made after detach do nothing.
     */
    private Context context;
    /**
     * When false, setUserVisibleHint skips its reload. It is reset to true after every successful
     * load, so a false value set through setIsLoadingData suppresses only one visible-hint reload.
     */
    private boolean needsReload = true;
    /**
     * Arguments for showState; each one selects exactly one of the three content layouts.
     */
    private static final int STATE_HAS_DATA = 0;
    private static final int STATE_NO_DATA = 1;
    private static final int STATE_NO_NET = 2;
    public static final String TO_SELECT_NEED_BUY_GOODS = "请选择需要购买的商品";
    private static final String TITLE_CART =  "购物车";
    private static final String TITLE_CHECKOUT = "结算";
    private static final String TITLE_EDIT = "编辑";
    private static final String TITLE_DONE = "完成";
    public static final String IS_DELETE_GOODS_TIPS = "您确定要删除该产品？";
    public static final String TO_SELECT_NEED_COLLECT_GOODS = "请选择要收藏的商品";
    public static final String DELETE_GOODS_SUCCESSFUL = "删除商品成功";
    public static final String COLLECT_GOODS_SUCCESSFUL = "收藏成功";
    public final static String TO_SELECT_NEED_DELETE_GOODS = "请选择要删除的商品";
    public static final String NO_NETWORK = "网络不给力";
    /**
     * The settlement and go-shopping request codes are passed to startForResultTargetActivity.
     * Only the go-shopping pair is checked in onActivityResult.
     */
    public static final int SETTLE_JUMP_REQUEST_CODE = 22;
    public static final int SETTLE_JUMP_RESULT_CODE = 23;
    public static final int  GO_SHOP_REQUEST_CODE = 37;
    public static final int  GO_SHOP_RESULT_CODE = 38;
    public static final int  LOGIN_REQUEST_CODE = 41;

    public static final String PAGE_VALUE_ALL_ORDER_PAY_INFO = "page_value_all_order_pay_info";//全部订单的params的key

    /**
     * These three strings are rebuilt by buildSelectedPayload from the selected items and are sent
     * as they stand by the pay, delete and collect actions. updateData clears them first, because
     * buildSelectedPayload only overwrites the JSON strings when there is a selection and only
     * appends to the id list.
     */
    private String payInfoJson = "";//所有付款商品信息
    private String deleteGoodsJson = "";//删除商品所传的json
    private String selectedProductIds = "";//收藏的商品ID集合

    private TextView titleText;//主标题
    private TextView editToggleView;//右上
    private ShoppingCartParentAdapter adapter;
    private JkPullToRefreshScrollView refreshScrollView;
    private LinearLayout collectDeleteLayout;//收藏|删除
    private LinearLayout checkoutLayout;//结算
    private ListView listView;
    private CheckBox selectAllCheckBox;
    private TextView totalAmountView;
    private TextView sendTipsView;
    private LinearLayout dataLayout;//有网络 有数据
    private LinearLayout emptyLayout;//有网络 无数据
    private LinearLayout noNetLayout;//没有网络
    private Button payButton;
    private ImageView backButton;  //返回键
    private boolean showBackBtn = false; //是否显示返回键，默认不显示
    /**
     * The list the adapter shows. It is replaced on each load, on leaving edit mode (from the
     * cache) and on every updateData callback, and it is changed in place by deletions.
     */
    private List<ShoppingCartResponse.AllGoods> goodsList; //商品列表
    private ApiShoppingCart cartApi;
    /**
     * Holds the last checkout-mode state of the cart, including selection flags. Leaving edit mode
     * restores the list from it, which drops any edit-mode selection changes.
     */
    private SpLocalCache<ShoppingCartResponse> localCache; //本地缓存
    /**
     * One-shot flag: loadCartData shows the loading animation only when it is set, then clears it.
     * Callers set it before loads the user should see.
     */
    public boolean isNeedDialogShow = false;
    /**
     * Number of selected line items found by the last buildSelectedPayload. The bulk-delete dialog
     * needs it to be above zero and puts it in its message.
     */
    private int selectedCount = 0;//选中的商品数量

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    // 是否显示回退按钮
    public void setIsShowBackBtn(boolean isShowBackBtn) {
        // Only read in onCreateView, so it must be called before the view is created to take
        // effect.
        showBackBtn = isShowBackBtn;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters of the root come from the layout's
        // defaults rather than from the container.
        View view = inflater.inflate(R.layout.fragment_shopping_cart, null);
        titleText = (TextView) view.findViewById(com.jk.mall.R.id.tv_title);
        editToggleView = (TextView) view.findViewById(R.id.tvEndChat);
        refreshScrollView = (JkPullToRefreshScrollView) view.findViewById(R.id.sv_pull_up);
        collectDeleteLayout = (LinearLayout) view.findViewById(R.id.ly_collect_and_delete);
        checkoutLayout = (LinearLayout) view.findViewById(R.id.ly_total_money_clearing);
        listView = (ListView) view.findViewById(R.id.lv_shopping_cart);
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.cb_all_check);
        totalAmountView = (TextView) view.findViewById(R.id.tv_total_amount);
        sendTipsView = (TextView) view.findViewById(R.id.tv_send_tips);
        dataLayout = (LinearLayout) view.findViewById(R.id.ly_has_net_data);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ly_has_net_nodata);
        noNetLayout = (LinearLayout) view.findViewById(R.id.ly_no_net);
        payButton = (Button) view.findViewById(R.id.btn_pay);
        backButton = (ImageView) view.findViewById(R.id.btnBack);
        // Only a visible back button gets the click listener; when hidden it stays INVISIBLE and
        // keeps its space in the title bar.
        if (showBackBtn) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }

        // Both objects must exist before any load: loadCartData returns at once while cartApi is
        // null, so visibility callbacks that arrive before this point do not fetch.
        cartApi = new ApiShoppingCart();
        localCache = new SpLocalCache<ShoppingCartResponse>(ShoppingCartResponse.class);
        titleText.setText(TITLE_CART);
        editToggleView.setText(TITLE_EDIT);
        // Needs context from onAttach, which runs before onCreateView.
        setupAdapter();

        refreshScrollView.setGravity(Gravity.CENTER);
        // Only pull-down refresh is enabled; a pull sets the dialog flag and reloads the cart from
        // the server.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((ObservableScrollView)refreshScrollView.getRefreshableView()).setScrollViewListener(this);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                isNeedDialogShow = true;
                loadCartData();
            }
        });
        editToggleView.setOnClickListener(this);
        view.findViewById(R.id.btn_collect).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnClickListener(this);
        view.findViewById(R.id.btn_go_shop).setOnClickListener(this);
        view.findViewById(R.id.btn_refresh).setOnClickListener(this);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        view.findViewById(R.id.ly_all_check).setOnClickListener(this);
        // Initial load with the loading animation. It runs after all listeners are attached so the
        // result can update every widget.
        isNeedDialogShow = true;
        loadCartData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroyView, so the logout reload below only fires
        // while the view exists.
        AccountService.getInstance().addObserver(accountSubscriber);
    }

    @Override
    public void onDestroyView() {
        AccountService.getInstance().unSubscibe(accountSubscriber);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again through show/hide, reloading with the loading
        // animation.
        if (!hidden) {
            isNeedDialogShow = true;
            loadCartData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The analytics event and the dialog flag need a context. The reload check below does not
        // test context, but loadCartData itself returns while context or cartApi is null.
        if(isVisibleToUser&&context!=null) {
            CommonUtility.uMengEventCaculate(context, "home_bottom_navigation_cart");
            isNeedDialogShow = true;
        }
        if (isVisibleToUser&&needsReload) {
            loadCartData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared-preferences flag is cleared again after each successful load, so each request
        // for a refresh triggers at most one reload here.
        if (SharedPreferencesUtil.isNeedUpdateShoppingCart()) {
            loadCartData();
        }
        CommonUtility.uMengEventCaculate(context, "cart_active");
    }

    /**
     * 意味着需要重新加载数据
     * @param isLoading
     */
    public void setIsLoadingData(boolean isLoading) {
        this.needsReload = isLoading;
    }

    /**
     * Wires the adapter to the fragment. The adapter reports list and selection changes through
     * updateData and onCheckedChanged, and reports taps and long presses with a group index and an
     * item index inside that group.
     */
    private void setupAdapter() {
        goodsList = new ArrayList<>();
        adapter = new ShoppingCartParentAdapter(context, goodsList);
        listView.setAdapter(adapter);
        ShoppingCartUtils.setListViewHeightBasedOnChildren(listView);
        adapter.setParentAdapterCallBack(new ShoppingCartParentAdapter.ParentAdapterCallBack() {
            @Override
            public void updateData(List<ShoppingCartResponse.AllGoods> list) {
                // An empty list only resets the title and button labels; the cached list, the
                // totals and the JSON strings are left as they were.
                if(list == null || list.size() == 0){
                    titleText.setText(TITLE_CART);
                    payButton.setText(TITLE_CHECKOUT);
                    return ;
                }
                goodsList = list;
                // Cleared before rebuilding because buildSelectedPayload appends ids and only
                // overwrites the JSON strings when something is selected. Without this, a
                // selection that was later cleared would still be paid, deleted or collected.
                selectedProductIds = "";
                deleteGoodsJson = "";
                payInfoJson = "";
                refreshTotals(list);
                // The toggle reading "edit" means checkout mode. Only then is the list saved, so
                // edit-mode selections never reach the cache and leaving edit mode restores the
                // last checkout-mode selection.
                if (TITLE_EDIT.equals(editToggleView.getText().toString())) {
                    ShoppingCartResponse response = new ShoppingCartResponse();
                    response.allGoodsLists = (ArrayList<ShoppingCartResponse.AllGoods>) list;
                    if (localCache != null && context != null) {
                        localCache.save(context, response);
                    }
                }
                buildSelectedPayload();
            }

            @Override
            public void onCheckedChanged(boolean isAllChecked) {
                // Keeps the select-all box in step when single item checks make all (or not all)
                // items selected.
                selectAllCheckBox.setChecked(isAllChecked);
            }
        });

        adapter.setOnItemListener(new ShoppingCartParentAdapter.OnItemListener() {
            @Override
            public void onItemClick(int pos, int groupPos) {
                // Opening product details is only allowed in checkout mode. Both indices are
                // checked against the current list so a stale position after a deletion is
                // ignored.
                if (TITLE_EDIT.equals(editToggleView.getText().toString())) {
                    if (goodsList != null && goodsList.size() != 0 && groupPos < goodsList.size()) {
                        if (goodsList.get(groupPos) != null && goodsList.get(groupPos).businessGoodsList != null
                                && goodsList.get(groupPos).businessGoodsList.size() != 0 && pos < goodsList.get(groupPos).businessGoodsList.size()) {
                            String productId = goodsList.get(groupPos).businessGoodsList.get(pos).productId;
                            Bundle params = new Bundle();
                            params.putString("productId", productId);
                            startTargetActivity(MedicineDetailsActivity.class, params);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int pos, int groupPos) {
                // Single-item deletion by long press is also limited to checkout mode. If the user
                // is not logged in, the login screen is opened and the cart is reloaded after
                // login instead of deleting.
                if (TITLE_EDIT.equals(editToggleView.getText().toString())) {
                    MallDeleteAddressDialog dialog = new MallDeleteAddressDialog(getActivity(), "确定要删除这件商品吗？", "确定", "我再想想") {
                        @Override
                        public void leftClick(Dialog dialog) {
                            dialog.dismiss();
                            if (!AccountService.getInstance().isLogin()) {
                                KernelLoginUtils.startLoginForResult((user) -> loadCartData());
                            } else {
                                try {
                                    deleteOneGoods(groupPos, pos);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void rightClick(Dialog dialog) {
                            // The dialog is only dismissed when its host activity is still the
                            // current one, which avoids touching a window that has already left
                            // the foreground.
                            Activity activity = (Activity) dialogContext;
                            if (dialogContext != null && AppManager.getInstance().isCurrent(activity)) {
                                dialog.dismiss();
                            }
                        }
                    };
                    dialog.show();
                }
            }
        });
    }

    /**
     * 构建打包结算的信息
     */
    private void buildSelectedPayload() {
        // An empty list disables paying and leaves the previous strings untouched; updateData has
        // already cleared them on that path.
        if (goodsList == null || goodsList.size() == 0) {
            payButton.setEnabled(false);
            return;
        } else {
            payButton.setEnabled(true);
        }
        JSONArray payArray = new JSONArray();
        JSONArray deleteArray = new JSONArray();
        for (int i = 0, size = goodsList.size(); i < size; i++) {
            ShoppingCartResponse.AllGoods all = goodsList.get(i);
            // Groups with no items are skipped; only items whose isItemSelected flag is set
            // produce entries, one object each in the pay array and in the delete array.
            if (all == null || all.businessGoodsList == null || all.businessGoodsList.size() == 0) {
                continue;
            }
            int goodsSize = all.businessGoodsList.size();
            for (int j = 0; j < goodsSize; j++) {
                ShoppingCartResponse.AllGoods.BusinessGoods goods = all.businessGoodsList.get(j);
                if (goods.isItemSelected) {
                    JSONObject payObj = new JSONObject();
                    JSONObject deleteObj = new JSONObject();
                    try {
                        payObj.put("pCode", goods.productCode);
                        payObj.put("mark", goods.eMark);
                        payObj.put("Number", goods.productNum);
                        payObj.put("ShopCartType", goods.iShopCart);
                        // Each selected id is followed by a comma, for example "12,34,", and the
                        // last comma is trimmed after the loop to give "12,34".
                        selectedProductIds += goods.productId + ",";
                        // The delete key falls back to productId when productCode is empty, and is
                        // an empty string when both are.
                        String productCode = "";
                        if (StringUtil.isNotEmpty(goods.productCode)) {
                            productCode = goods.productCode;
                        } else if (StringUtil.isNotEmpty(goods.productId)) {
                            productCode = goods.productId;
                        }
                        deleteObj.put("eMark", goods.eMark);
                        deleteObj.put("iShopCart", goods.iShopCart);
                        deleteObj.put("ProductCode", productCode);
                        // codeTotal is only added when both fields are numeric strings. It uses
                        // integer arithmetic, so productNum "3" and ourPrice "250" give 3 × 250 /
                        // 100 = 7.
                        if (StringUtil.strIsNum(goods.productNum)
                                && StringUtil.strIsNum(goods.ourPrice)) {
                            int codeTotal = Integer.parseInt(goods.productNum)
                                    * Integer.parseInt(goods.ourPrice) / 100;
                            payObj.put("codeTotal", codeTotal);
                        }
                        payArray.put(payObj);
                        deleteArray.put(deleteObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        if (payArray.length() != 0) {
            payInfoJson = payArray.toString();
        }
        // Counts selected line items, not units, so two items with quantity 5 each give 2.
        selectedCount = deleteArray.length();
        if (deleteArray.length() != 0) {
            deleteGoodsJson = deleteArray.toString();
        }
        // The contains and length checks make sure there is a trailing comma to drop, so a single
        // id "12," becomes "12".
        if (StringUtil.isNotEmpty(selectedProductIds) && selectedProductIds.contains(",") && selectedProductIds.length() > 1) {
            selectedProductIds = selectedProductIds.substring(0, selectedProductIds.length() - 1);
        }
    }

    /**
     * 计算总价格
     */
    private void refreshTotals(List<ShoppingCartResponse.AllGoods> list) {
        // Same empty-list handling as in updateData: the labels are reset, and the total text
        // keeps its last value.
        if (list == null || list.size() == 0) {
            titleText.setText(TITLE_CART);
            payButton.setText(TITLE_CHECKOUT);
            return;
        }
        int pNumberTotal = 0;
        double totalPrice = 0.0;
        for (int i = 0, size = list.size(); i < size; i++) {
            ShoppingCartResponse.AllGoods all = list.get(i);
            if (all == null || all.businessGoodsList == null || all.businessGoodsList.size() == 0) {
                continue;
            }
            for (int j = 0, itemCount = all.businessGoodsList.size(); j < itemCount; j++) {
                ShoppingCartResponse.AllGoods.BusinessGoods goods = all.businessGoodsList.get(j);
                if (goods == null) {
                    continue;
                }
                // Only selected items count. Quantity adds to the number shown in the title and
                // pay button, and quantity × price / 100 adds to the total. For example, quantity
                // "2" at price "1999" adds 2 × 19.99 = 39.98.
                if (goods.isItemSelected) {
                    if (StringUtil.strIsNum(goods.productNum)) {
                        pNumberTotal += Integer.parseInt(goods.productNum);
                    }
                    if (StringUtil.strIsNum(goods.productNum) && StringUtil.strIsNum(goods.productPrice)) {
                        totalPrice += (Integer.parseInt(goods.productNum)
                                * (Float.parseFloat(goods.productPrice) / 100));
                    }
                }
                if (StringUtil.strIsNum(goods.productNum)) {
                    Integer.parseInt(goods.productNum);
                }
            }
        }
        // The count goes in parentheses after both labels, for example the cart title followed by
        // "(3)". When nothing numeric is selected the plain labels are used.
        if (pNumberTotal != 0) {
            titleText.setText(TITLE_CART+"("+pNumberTotal+")");
            payButton.setText(TITLE_CHECKOUT+"("+pNumberTotal+")");
        } else {
            titleText.setText(TITLE_CART);
            payButton.setText(TITLE_CHECKOUT);
        }
        totalAmountView.setText(ShoppingCartUtils.doubleTwoDecimal(totalPrice));
    }

    /**
     * The two bottom bars are mutually exclusive: collect/delete while editing, total and checkout
     * otherwise.
     */
    private void toggleBottomBar(boolean isEditing) {
        if (isEditing) {//编辑
            collectDeleteLayout.setVisibility(View.VISIBLE);
            checkoutLayout.setVisibility(View.GONE);
        } else {//结算
            collectDeleteLayout.setVisibility(View.GONE);
            checkoutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack://左上
                // Finishes whichever activity AppManager treats as current; the back button only
                // has this listener when setIsShowBackBtn(true) was called.
                AppManager.getInstance().finishActivity();
                break;
            case R.id.btn_collect:
                // Collect, delete and pay each require login first. When logged out they open the
                // login screen and reload the cart after login instead of acting.
                if (!AccountService.getInstance().isLogin()) {
                    KernelLoginUtils.startLoginForResult(
                            (user) -> loadCartData());
                } else {
                    collectSelectedGoods();
                }
                break;
            case R.id.btn_delete:
                if (!AccountService.getInstance().isLogin()) {
                    KernelLoginUtils.startLoginForResult(
                            (user) -> loadCartData());
                } else {
                    confirmDeleteSelected();
                }
                break;
            case R.id.btn_go_shop:
                goShopping();
                break;
            case R.id.btn_pay:
                if(context!=null) {
                    if (!AccountService.getInstance().isLogin()) {
                        KernelLoginUtils.startLoginForResult(
                                (user) -> loadCartData());
                    } else {
                        // payInfoJson is empty whenever no item was selected at the last
                        // updateData, so this is the check that at least one item is chosen.
                        if (StringUtil.isEmpty(payInfoJson)) {
                            ToastUtils.show(context, TO_SELECT_NEED_BUY_GOODS);
                            return;
                        }
                        CommonUtility.uMengEventCaculate(context, "cart_settlement");
                        Bundle params = new Bundle();
                        params.putString(PAGE_VALUE_ALL_ORDER_PAY_INFO, payInfoJson);
                        // The selected items travel to settlement as a JSON array string under
                        // PAGE_VALUE_ALL_ORDER_PAY_INFO.
                        startForResultTargetActivity(SettlementActivity.class, params, SETTLE_JUMP_REQUEST_CODE);
                    }
                }
                break;
            case R.id.btn_refresh:
                loadCartData();
                break;
            case R.id.ly_all_check:
                if (adapter != null) {
                    // The box is toggled by hand because the click lands on its surrounding
                    // layout; the new state is then pushed to every item through the adapter.
                    selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                    adapter.setIsAllChecked(selectAllCheckBox.isChecked());
                }
                break;
            case R.id.tvEndChat:
                // Entering edit mode clears the collect id list and all selections, so actions in
                // edit mode start from nothing selected.
                if (TITLE_EDIT.equals(editToggleView.getText().toString())) {
                    selectedProductIds = "";
                    editToggleView.setText(TITLE_DONE);
                    toggleBottomBar(true);
                    // 清除全选
                    if (adapter != null) {
                        if (goodsList != null) {
                            adapter.setData(goodsList);
                        }
                        adapter.setIsAllChecked(false);
                    }
                    selectAllCheckBox.setChecked(false);
                    updateEmptyState();
                } else if (TITLE_DONE.equals(editToggleView.getText().toString())) {
                    editToggleView.setText(TITLE_EDIT);
                    toggleBottomBar(false);

                    if (localCache != null && context != null) {
                        localCache.read(context, new SpLocalCache.LocalCacheCallBack() {
                            @Override
                            public void readCacheComplete(Object cached) {
                                // If nothing is cached, the edit-mode list and its selections stay
                                // on screen.
                                if (cached != null) {
                                    ShoppingCartResponse localResponse = (ShoppingCartResponse) cached;
                                    if (localResponse != null) {
                                        goodsList = localResponse.allGoodsLists;
                                        if (adapter != null && goodsList != null) {
                                            adapter.setData(goodsList);
                                            adapter.judgeSelectAll();
                                            adapter.synDataResource();
                                        }
                                        updateEmptyState();
                                    }
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * 去逛逛
     */
    private void goShopping() {
        CommonUtility.uMengEventCaculate(context, "cart_shopping");
        // Results come back through onActivityResult, which reloads only when the activity returns
        // GO_SHOP_RESULT_CODE.
        startForResultTargetActivity(QuickBuyMedicineActivity.class, null, GO_SHOP_REQUEST_CODE);
    }

    /**
     * 切换有数据/无数据界面并刷新购物车图标数量
     */
    private void updateEmptyState() {
        // A null list leaves the visible layout unchanged. Otherwise one group with at least one
        // item is enough to show the data layout, and the count is posted in both cases.
        if (goodsList != null) {
            boolean hasItems = false;
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i) != null && goodsList.get(i).businessGoodsList != null
                        && goodsList.get(i).businessGoodsList.size() != 0) {
                    hasItems = true;
                    break;
                }
            }

            if (hasItems) {
                showState(STATE_HAS_DATA);
            } else {
                showState(STATE_NO_DATA);
            }
        }
        postCartCount();
    }

    /**
     * Sums the quantities of all items, selected or not. For example, two items with quantities
     * "2" and "3" post 5.
     */
    private void postCartCount() {
        int count = 0;
        if (goodsList != null) {
            for (ShoppingCartResponse.AllGoods all : goodsList) {
                if (all == null) {
                    continue;
                }
                // The catch surrounds a group's inner loop, so a non-numeric quantity stops
                // counting that group at that item. Quantities already added are kept, and later
                // groups are still counted.
                try {
                    if (all.businessGoodsList != null) {
                        for (ShoppingCartResponse.AllGoods.BusinessGoods business : all.businessGoodsList) {
                            count += Integer.parseInt(business.productNum);
                        }
                    }
                } catch (Exception e) {
                }
            }
            EventBus.getDefault().post(new ShopCartEvent(count));
        } else {
            EventBus.getDefault().post(new ShopCartEvent(0));
        }
    }

    /**
     * 删除选中
     */
    private void confirmDeleteSelected() {
        CommonUtility.uMengEventCaculate(context, "cart_delete");
        // The selection must be at least one line item, as measured by the last
        // buildSelectedPayload, before the confirmation dialog is shown.
        if (cartApi == null || context == null) {
            return;
        }
        if (StringUtil.isEmpty(deleteGoodsJson) && StringUtil.isEmpty(deleteGoodsJson)) {
            ToastUtils.show(context, TO_SELECT_NEED_DELETE_GOODS);
            return;
        }
        if (selectedCount <= 0) {
            ToastUtils.show(context, TO_SELECT_NEED_DELETE_GOODS);
            return;
        }
        // The dialog message includes the number of selected line items.
        String dialogTip = "确定要删除这"+selectedCount+"件商品吗？";
        MallDeleteAddressDialog dialog = new MallDeleteAddressDialog(getActivity(), dialogTip, "确定", "我再想想") {
            @Override
            public void leftClick(Dialog dialog) {
                dialog.dismiss();
                deleteSelectedGoods();
            }

            @Override
            public void rightClick(Dialog dialog) {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    /**
     * Sends the delete JSON built by buildSelectedPayload. On success, syncCacheAfterDelete
     * removes the same items from the screen list and the cache instead of reloading from the
     * server.
     */
    private void deleteSelectedGoods() {
        String loginName = ShoppingCartUtils.getLoginName();
        String timestamp = ShoppingCartUtils.getTimeStamp();
        String deviceId = ShoppingCartUtils.getUniqueId(context);
        String token = CommonData.getAccessToken();
        dialogShow();
        // The two fixed string arguments are passed the same way in every cart API call in this
        // fragment.
        cartApi.deleteSelectedGoods(loginName, timestamp, "10", "5", deviceId, deleteGoodsJson, token, (Activity) context, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                dialogDismiss();
                if (response != null && response.isSuccess()) {
                    syncCacheAfterDelete();
                    ToastUtils.show(AppManager.getInstance().currentActivity(), DELETE_GOODS_SUCCESSFUL);
                }
            }

            @Override
            public void onError(String errorInfo) {
                dialogDismiss();
                ToastUtils.show(AppManager.getInstance().currentActivity(), errorInfo);
            }

            @Override
            public void onFailure() {
                dialogDismiss();
                ToastUtils.show(AppManager.getInstance().currentActivity(), NO_NETWORK);
            }
        });
    }

    /**
     * 删除一项
     */
    private void deleteOneGoods(final int groupPos, final int pos) throws JSONException {
        // Stale indices or an empty group end the method quietly, with no request and no message.
        if (goodsList == null || goodsList.size() == 0 || groupPos >= goodsList.size()) {
            return;
        }
        final ShoppingCartResponse.AllGoods allGoods = goodsList.get(groupPos);
        if (allGoods == null || allGoods.businessGoodsList == null || allGoods.businessGoodsList.size() == 0
                || pos >= allGoods.businessGoodsList.size()) {
            return;
        }
        if (cartApi == null || context == null) {
            return;
        }
        JSONArray deleteArray = new JSONArray();
        JSONObject deleteObj = new JSONObject();
        deleteObj.put("eMark", allGoods.businessGoodsList.get(pos).eMark);
        deleteObj.put("iShopCart", allGoods.businessGoodsList.get(pos).iShopCart);
        ShoppingCartResponse.AllGoods.BusinessGoods target = allGoods.businessGoodsList.get(pos);
        String productCode = "";
        if (StringUtil.isNotEmpty(target.productCode)) {
            productCode = target.productCode;
        } else if (StringUtil.isNotEmpty(target.productId)) {
            productCode = target.productId;
        }
        deleteObj.put("ProductCode", productCode);
        deleteArray.put(deleteObj);
        String loginName = ShoppingCartUtils.getLoginName();
        String timestamp = ShoppingCartUtils.getTimeStamp();
        String deviceId = ShoppingCartUtils.getUniqueId(context);
        String token = CommonData.getAccessToken();
        dialogShow();
        // Only this one line is sent, keyed by its own productCode (or productId when it has no
        // code), regardless of which items are selected.
        cartApi.deleteSelectedGoods(loginName, timestamp, "10", "5", deviceId,
                deleteArray.toString(), token, (Activity) context, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dialogDismiss();
                        // Only an explicit success response updates the list. Error and failure
                        // only dismiss the progress dialog and show a toast.
                        if (response != null && response.isSuccess()) {
                            //更新界面
                            ShoppingCartResponse.AllGoods.BusinessGoods goods = allGoods.businessGoodsList.get(pos);
                            if (goods != null) {
                                // The item is removed by object equality from its group. A group
                                // left empty is removed as a whole so no empty header remains.
                                // Then the adapter, the empty state, the badge count and the list
                                // height are refreshed.
                                goodsList.get(groupPos).businessGoodsList.remove(goods);
                                if (goodsList.get(groupPos).businessGoodsList == null || goodsList.get(groupPos).businessGoodsList.size() == 0) {
                                    goodsList.remove(groupPos);
                                }
                                if (adapter != null) {
                                    adapter.setData(goodsList);
                                    adapter.synDataResource();
                                    adapter.judgeSelectAll();
                                }
                                updateEmptyState();
                                ShoppingCartUtils.setListViewHeightBasedOnChildren(listView);
                            }
                            ToastUtils.show(AppManager.getInstance().currentActivity(), DELETE_GOODS_SUCCESSFUL);
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        dialogDismiss();
                        ToastUtils.show(AppManager.getInstance().currentActivity(), errorInfo);
                    }

                    @Override
                    public void onFailure() {
                        dialogDismiss();
                        ToastUtils.show(AppManager.getInstance().currentActivity(), NO_NETWORK);
                    }
                });
    }

    /**
     * 与删除订单后更新本地缓存
     */
    private void syncCacheAfterDelete() {
        // Applies a bulk deletion locally. Selected items are removed from the screen list and, by
        // productId, from the cached copy, so the cache matches the server without another fetch.
        if (localCache != null && context != null) {
            localCache.read(context, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object cached) {
                    if (cached == null) {
                        return;
                    }
                    ShoppingCartResponse localResponse = (ShoppingCartResponse) cached;
                    if (localResponse.allGoodsLists == null || localResponse.allGoodsLists.size() == 0) {
                        return;
                    }
                    // Groups are matched by position, so the work is only done when the screen
                    // list and the cached list have the same number of groups. Otherwise neither
                    // list is changed.
                    if (goodsList != null && goodsList.size() != 0) {
                        if (goodsList.size() == localResponse.allGoodsLists.size()) {
                            ArrayList<ShoppingCartResponse.AllGoods> deleteList = new ArrayList<>();
                            for (int i = 0, goodsSize = goodsList.size(); i < goodsSize; i++) {
                                ShoppingCartResponse.AllGoods all = goodsList.get(i);
                                if (all != null && all.businessGoodsList != null && all.businessGoodsList.size() != 0) {
                                    int businessGoodsSize = all.businessGoodsList.size();
                                    ArrayList<ShoppingCartResponse.AllGoods.BusinessGoods> childDeleteList = new ArrayList<>();
                                    for (int j = 0; j < businessGoodsSize; j++) {
                                        ShoppingCartResponse.AllGoods.BusinessGoods business = all.businessGoodsList.get(j);
                                        if (business != null && business.isItemSelected) {
                                            childDeleteList.add(business);
                                        }
                                    }

                                    // Each selected item is removed from the screen group by
                                    // identity. In the cached group at the same index, only the
                                    // first item with the same productId is removed.
                                    for (int k = 0; k < childDeleteList.size(); k++) {
                                        ShoppingCartResponse.AllGoods.BusinessGoods current = childDeleteList.get(k);
                                        goodsList.get(i).businessGoodsList.remove(current);
                                        for (int f = 0; f < localResponse.allGoodsLists.get(i).businessGoodsList.size(); f++) {
                                            if(current.productId.equals(localResponse.allGoodsLists.get(i).businessGoodsList.get(f).productId)) {
                                                localResponse.allGoodsLists.get(i).businessGoodsList.remove(f);
                                                break;
                                            }
                                        }

                                    }
                                }
                                // 商家下已无商品时整组移除
                                if (all.businessGoodsList == null || all.businessGoodsList.size() == 0) {
                                    deleteList.add(all);
                                }
                            }
                            // Groups emptied above are removed from the screen list by identity,
                            // and from the cache by matching businessId, first match only.
                            if (deleteList.size() != 0) {
                                for (int i = 0; i < deleteList.size(); i++) {
                                    ShoppingCartResponse.AllGoods temp = deleteList.get(i);
                                    goodsList.remove(temp);
                                    for (int j = 0; j < localResponse.allGoodsLists.size(); j++) {
                                        if(temp.businessId.equals(localResponse.allGoodsLists.get(j).businessId)){
                                            localResponse.allGoodsLists.remove(j);
                                            break;
                                        }
                                    }
                                }
                            }

                            if (adapter != null) {
                                adapter.setData(goodsList);
                                adapter.judgeSelectAll();
                                adapter.synDataResource();
                            }
                            updateEmptyState();
                            ShoppingCartUtils.setListViewHeightBasedOnChildren(listView);
                            if (context != null) {
                                // The pruned cached copy is written back, not the screen list, so
                                // cached selection flags of the remaining items are kept.
                                localCache.save(context, localResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    // 收藏选中
    private void collectSelectedGoods() {
        if (cartApi == null || context == null) {
            return;
        }
        // selectedProductIds is a comma-separated id list such as "12,34", built by
        // buildSelectedPayload; empty means nothing was selected at the last update.
        if (StringUtil.isEmpty(selectedProductIds)) {
            ToastUtils.show(context, TO_SELECT_NEED_COLLECT_GOODS);
            return;
        }
        String loginName = ShoppingCartUtils.getLoginName();
        String timestamp = ShoppingCartUtils.getTimeStamp();
        String ids = selectedProductIds;
        String token = CommonData.getAccessToken();
        dialogShow();
        cartApi.addMyCollection(loginName, timestamp, "10", "5", ids, token,
                (Activity) context, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dialogDismiss();
                        if (response != null && response.isSuccess()) {
                            ToastUtils.show(AppManager.getInstance().currentActivity(), COLLECT_GOODS_SUCCESSFUL);
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        dialogDismiss();
                        ToastUtils.show(AppManager.getInstance().currentActivity(), errorInfo);
                    }

                    @Override
                    public void onFailure() {
                        dialogDismiss();
                        ToastUtils.show(AppManager.getInstance().currentActivity(), NO_NETWORK);
                    }
                });
    }

    /**
     * 加载购物车
     */
    private void loadCartData() {
        // Both are set up in onAttach and onCreateView, so a call before the view exists or after
        // detach does nothing.
        if (cartApi == null || context == null) {
            return;
        }
        String channel = ShoppingCartUtils.getUniqueId(context);
        String timestamp = ShoppingCartUtils.getTimeStamp();
        String loginName = ShoppingCartUtils.getLoginName();
        String token = CommonData.getAccessToken();
        if (isNeedDialogShow) {
            showLoadingAnim();
            isNeedDialogShow = false;
        }
        // Each load returns the screen to checkout mode before the request goes out.
        editToggleView.setText(TITLE_EDIT);
        toggleBottomBar(false);

        cartApi.getAllGoods(channel, 1, 100, "10", timestamp, loginName, "5", token, (Activity) context, new ApiCallback<ShoppingCartResponse>() {
            @Override
            public void onSuccess(ShoppingCartResponse shoppingCartResponse) {
                // Every successful load re-arms the visible-hint reload, whatever setIsLoadingData
                // set before.
                needsReload = true;

                // A non-empty response replaces the list and selects every item through the
                // adapter. An empty or null one shows the empty layout, resets the labels and
                // posts a count of zero.
                if (shoppingCartResponse != null && shoppingCartResponse.allGoodsLists != null && shoppingCartResponse.allGoodsLists.size() != 0) {
                    goodsList = shoppingCartResponse.allGoodsLists;
                    // An empty tip leaves the previous text in place.
                    if (StringUtil.isNotEmpty(shoppingCartResponse.sendTips)) {
                        sendTipsView.setText(shoppingCartResponse.sendTips);
                    }
                    if (adapter != null) {
                        adapter.setData(goodsList);
                        adapter.setIsAllChecked(true);
                    }
                    selectAllCheckBox.setChecked(true);
                    showState(STATE_HAS_DATA);
                    ShoppingCartUtils.setListViewHeightBasedOnChildren(listView);
                    postCartCount();
                } else {
                    showState(STATE_NO_DATA);
                    titleText.setText(TITLE_CART);
                    payButton.setText(TITLE_CHECKOUT);
                    EventBus.getDefault().post(new ShopCartEvent(0));
                }
                // Cleared only on success, so onResume keeps retrying after errors until a load
                // succeeds.
                SharedPreferencesUtil.setIsNeedUpdateShoppingCart(false);
                // Ending the refresh and the animation is posted to the view's message queue, so
                // it runs after the list updates made above have been queued.
                titleText.post(new Runnable() {
                    @Override
                    public void run() {
                        finishRefresh();
                        dismissLoadingAnim();
                    }
                });
            }

            @Override
            public void onError(String errorInfo) {
                // A server error is shown as an empty cart. A network failure shows the no-network
                // layout with its refresh button. Both post a count of zero.
                showState(STATE_NO_DATA);
                finishRefresh();
                dismissLoadingAnim();
                EventBus.getDefault().post(new ShopCartEvent(0));
            }

            @Override
            public void onFailure() {
                showState(STATE_NO_NET);
                finishRefresh();
                dismissLoadingAnim();
                ToastUtils.show(AppManager.getInstance().currentActivity(), NO_NETWORK);
                EventBus.getDefault().post(new ShopCartEvent(0));
            }
        });

    }

    /**
     * Values other than the three states leave all layouts as they are. The edit toggle is visible
     * only with data, so edit mode cannot be entered on an empty screen.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_HAS_DATA:
                dataLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.GONE);
                editToggleView.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_DATA:
                dataLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                editToggleView.setVisibility(View.GONE);
                break;
            case STATE_NO_NET:
                dataLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
                editToggleView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }
    private void finishRefresh() {
        // Only finishes an active pull-to-refresh; loads started elsewhere leave the header alone.
        if (refreshScrollView != null && refreshScrollView.isRefreshing()) {
            refreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Reloads the cart after logout so the previous account's items are replaced by what the
     * server returns for the new state.
     */
    private AccountSubscriberImpl accountSubscriber = new AccountSubscriberImpl() {
        @Override
        public void logout(UserInfo user, int reason) {
            loadCartData();
        }
    };

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the go-shopping screen with its result code triggers a reload; the
        // settlement request code is not handled here.
        if (requestCode == GO_SHOP_REQUEST_CODE
                && resultCode == GO_SHOP_RESULT_CODE) {
            // Reset to checkout mode before reloading, since the user may have left while editing.
            editToggleView.setText(TITLE_EDIT);
            toggleBottomBar(false);
            loadCartData();
        }
    }


}
