/*
 * Shows one tab of the user's paged orders: all orders, orders waiting for payment, or orders
 * waiting for receipt. The tab is chosen by an int index in the fragment arguments. From each
 * order the user can open its detail page or start payment. onAttach reads the tab type, and
 * onCreateView builds the pull-to-refresh view and a PaymentData loader wired to dataLoadListener.
 * onResume restarts from page 1, and getDataByPageKey sends each load to the loader method for the
 * current tab. The listener either shows the empty or end-of-list state or passes the page to
 * renderOrders, which appends it, advances that tab's page counter and redraws every item.
 */
package com.ralvonia.doctor.activity.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.StringUtil;
import com.app.util.image.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiPayRightRow;
import com.draralix.httpresponse.AllOrdersResponse;
import com.draralix.httpresponse.OrderCommitResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.settlement.SCPayConfirmActivity;
import com.ralvonia.doctor.base.BaseFragment;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 *通过显示不同的fragment显示不同的界面
 * 1. 全部 2.待支付 3. 待收货
 */
public class PaymentFragment extends BaseFragment {
    /**
     * Argument keys read in onAttach; the index selects pageType 0, 1 or 2.
     */
    public static final String PAGE_PASS_VALUE_INDEX = "page_pass_value_index";
    public static final String PAGE_PASS_VALUE_TITLE = "page_pass_value_tile";
    public static final String LAST_MSG_TIPS = "已加载全部内容";
    /**
     * Matched as a substring of orderState to decide whether an item shows its pay-now button.
     */
    public static final String PAY_ONLINE = "在线支付";



    //空显示界面
    private LinearLayout noOrderLayout;

    private String title;
    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String tag = getClass().getSimpleName();

    //订单状态
    private TextView orderStateText;
    //订单号编号
    private TextView orderNumberText;
    //支付价格
    private TextView orderPriceText;
    //购买数量
    private TextView totalNumberText;
    //立即支付 去支付
    private Button payNowButton;

    //订单条目容器
    private LinearLayout orderContainer;
    private ScrollView orderScrollView;

    private PaymentCallBackListener callBackListener;
    //界面类型
    private int pageType = 0;

    //数据
    private PaymentData paymentData;
    /**
     * Last page delivered to dataLoadListener, or null when the data was not an AllOrdersResponse.
     */
    private AllOrdersResponse allOrdersResponse;
    /**
     * Next page number to request for each tab. Each starts at 1, renderOrders increments it after
     * every non-empty page, and pull-down or onResume resets it; after two loaded pages
     * allOrderPageIndex is 3.
     */
    public int allOrderPageIndex = 1;
    public int payOrderPageIndex = 1;
    public int receiveOrderPageIndex = 1;
    //自定义刷新
    private PullToRefreshScrollView refreshLayout;

    //支付接口
    private ApiPayRightRow payRightApi;


    //所有,待支付，待收货列表
    private ArrayList<AllOrdersResponse.OrderLists> allOrderList;
    /**
     * Each list holds every page loaded so far for its tab, and renderOrders redraws from the
     * whole list.
     */
    private ArrayList<AllOrdersResponse.OrderLists> payOrderList;
    private ArrayList<AllOrdersResponse.OrderLists> receiveOrderList;


    /**
     * These item view fields point at the most recently inflated order_item. bindItemViews sets
     * them, so bindOrderItem must run right after it for the same item.
     */
    private RelativeLayout productDetailLayout;

    private ImageView productImage;

    /**
     * Set in onAttach and cleared in onDetach; the load and payment callbacks check it to skip
     * work once the fragment is detached.
     */
    private Context context;
    public PaymentFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_payment, null);
        orderContainer = (LinearLayout) mainView.findViewById(R.id.ll_order_view);
        orderScrollView = (ScrollView) mainView.findViewById(R.id.sv_order_view);
        noOrderLayout = (LinearLayout) mainView.findViewById(R.id.ll_no_order);
        refreshLayout = (PullToRefreshScrollView) mainView.findViewById(R.id.svPullRefreshScrollview);
        // BOTH lets a pull down reload page 1 and a pull up fetch the next page. The listener
        // narrows it to PULL_FROM_START once a tab runs out of pages.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);


        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Restores pull-up, which an earlier end-of-list result may have turned off.
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);

                // Only the current tab's list and counter are reset; the other tabs keep their
                // state.
                if (pageType == 0) {
                    allOrderList = new ArrayList<>();
                    allOrderPageIndex = 1;
                } else if (pageType == 1) {
                    payOrderList = new ArrayList<>();
                    payOrderPageIndex = 1;
                } else if (pageType == 2) {
                    receiveOrderList = new ArrayList<>();
                    receiveOrderPageIndex = 1;
                }
                getDataByPageKey();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // The list is not cleared here, so the next page is appended, using the counter as
                // renderOrders last left it.
                getDataByPageKey();

            }
        });

        // onAttach runs before onCreateView, so the loader gets the tab type read from the
        // arguments.
        paymentData = new PaymentData(context, pageType);
        paymentData.setOnDataLoad(dataLoadListener);
        payRightApi = new ApiPayRightRow();
        return mainView;
    }


    /**
     * 刷新界面
     */
    private void reloadOrders() {
        // Resets the counters and lists for all three tabs, but only the current tab is fetched.
        allOrderPageIndex = 1;
        payOrderPageIndex = 1;
        receiveOrderPageIndex = 1;
        initList();
        getDataByPageKey();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, for example on return from the detail or
        // pay-confirm screen, so the list is rebuilt from page 1.
        reloadOrders();
    }

    /**
     * 初始化所有列表
     */
    public void initList() {
        allOrderList = new ArrayList<>();
        payOrderList = new ArrayList<>();
        receiveOrderList = new ArrayList<>();
    }

    /**
     * 根据fragtment类型获取不同的列表界面
     */
    public void getDataByPageKey() {
        // The page number is sent as a decimal string. The progress dialog opens before the
        // request and closes in dataLoadListener. Any pageType other than 0, 1 or 2 requests
        // nothing.
        switch (pageType) {
            case 0:
                if (paymentData != null) {
                    dialogShow();
                    paymentData.getDatas("" + allOrderPageIndex);
                }
                break;
            case 1:
                if (paymentData != null) {
                    dialogShow();
                    paymentData.getDatas2("" + payOrderPageIndex);
                }
                break;
            case 2:
                if (paymentData != null) {
                    dialogShow();
                    paymentData.getDatas3("" + receiveOrderPageIndex);
                }
                break;
        }
    }

    /**
     * fragment   activity绑定时执行
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(PAGE_PASS_VALUE_TITLE);
            // getInt returns 0 when the key is missing, so without an index the fragment shows all
            // orders.
            pageType = bundle.getInt(PAGE_PASS_VALUE_INDEX);
            switch (pageType) {
                case 0:
                    Log.e(tag, title);
                    break;
                case 1:
                    Log.e(tag, title);
                    break;
                case 2:
                    Log.e(tag, title);
                    break;
            }
        }
    }

    @Override
    public void onDetach() {
        // Clearing the context before super makes loader and payment callbacks that arrive later
        // return early.
        context = null;
        super.onDetach();
    }

    /**
     * true shows the order list and refresh view and hides the empty layout; false does the
     * reverse.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            orderScrollView.setVisibility(View.VISIBLE);
            noOrderLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            orderScrollView.setVisibility(View.GONE);
            noOrderLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 耗时操作后  回调函数
     */
    private PaymentData.OnDataLoadListener dataLoadListener = new PaymentData.OnDataLoadListener() {
        @Override
        public void onData(Object data) {
            //fragment已与activity解绑时不继续往下执行
            if (context == null) {
                return;
            }
            // The dialog and the refresh indicator are closed for empty and non-empty results
            // alike.
            dialogDismiss();
            if (refreshLayout != null) {
                refreshLayout.onRefreshComplete();
            }
            // Anything that is not an AllOrdersResponse, including null, is treated as an empty
            // page.
            if (data != null && data instanceof AllOrdersResponse) {
                allOrdersResponse = (AllOrdersResponse) data;
            } else {
                allOrdersResponse = null;
            }
            // An empty page on a tab that already has items marks the end of the list: items stay,
            // a toast appears, and pull-up is disabled. Example: page 3 comes back empty after two
            // full pages, so the two pages stay visible and the mode becomes PULL_FROM_START. With
            // no items yet, the empty layout is shown instead.
            if (allOrdersResponse == null ||
                    allOrdersResponse.orderLists == null ||
                    allOrdersResponse.orderLists.size() == 0) {
                switch (pageType) {
                    case 0:
                        if (allOrderList != null && allOrderList.size() != 0) {
                            setContentVisible(true);
                            ToastUtils.show(context, LAST_MSG_TIPS);
                            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            setContentVisible(false);
                        }
                        break;
                    case 1:
                        if (payOrderList != null && payOrderList.size() != 0) {
                            setContentVisible(true);
                            ToastUtils.show(context, LAST_MSG_TIPS);
                            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            setContentVisible(false);
                        }
                        break;
                    case 2:
                        if (receiveOrderList != null && receiveOrderList.size() != 0) {
                            setContentVisible(true);
                            ToastUtils.show(context, LAST_MSG_TIPS);
                            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            setContentVisible(false);
                        }
                        break;
                }
            } else {
                setContentVisible(true);
                renderOrders(allOrdersResponse);
            }
        }

    };

    /**
     *后台返回相关数据后   渲染界面
     */

    private void renderOrders(AllOrdersResponse response) {
        if (response == null ||
                response.orderLists == null ||
                response.orderLists.size() == 0) {
            return;
        }
        ArrayList<AllOrdersResponse.OrderLists> orderLists = null;
        //从后台获取数据后  就先把页面待获取下一页数据++
        switch (pageType) {
            case 0:
                // The counter advances only after a page with orders, so the next pull-up requests
                // the following page.
                allOrderPageIndex++;
                allOrderList.addAll(response.orderLists);
                orderLists = allOrderList;
                break;
            case 1:
                payOrderPageIndex++;
                payOrderList.addAll(response.orderLists);
                orderLists = payOrderList;
                break;
            case 2:
                receiveOrderPageIndex++;
                receiveOrderList.addAll(response.orderLists);
                orderLists = receiveOrderList;
                break;
        }
        if (orderLists == null || orderLists.size() == 0) {
            return;
        }
        // The container is cleared and every accumulated order is inflated again in arrival order,
        // so redraw work grows with the number of pages loaded.
        orderContainer.removeAllViews();
        for (int i = 0; i < orderLists.size(); i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.order_item, null);
            // Must come before bindOrderItem, which writes into the fields this call sets for the
            // new item.
            bindItemViews(itemView);
            bindOrderItem(orderLists.get(i));
            orderContainer.addView(itemView);
        }
    }

    /**
     * 传递的数据绑定  与对应的控件
     */
    private void bindOrderItem(final AllOrdersResponse.OrderLists orderLists) {
        if (orderLists == null) {
            return;
        }
        //如果订单是在线支付 则显示立即付款按钮  否则隐藏
        if (StringUtil.isNotEmpty(orderLists.orderState) && orderLists.orderState.contains(PAY_ONLINE)) {
            payNowButton.setVisibility(View.VISIBLE);
        } else {
            payNowButton.setVisibility(View.GONE);
        }
        //以orderType为准
        if ("3".equals(orderLists.orderType)) {
            orderStateText.setText("已签收");
        } else if (StringUtil.isNotEmpty(orderLists.orderState)) {
            orderStateText.setText(orderLists.orderState);
        }
        // The order-number view is only made visible here; without an id it keeps its layout
        // default.
        if (StringUtil.isNotEmpty(orderLists.orderId)) {
            orderNumberText.setVisibility(View.VISIBLE);
            orderNumberText.setText("订单号：" + orderLists.orderId);
        }
        if (StringUtil.isNotEmpty(orderLists.orderPrice)) {
            // The price string is formatted by CommonUtility.priceToString and prefixed with the
            // yuan sign.
            orderPriceText.setText("订单总价：" + "¥" + CommonUtility.priceToString(orderLists.orderPrice));
        }
        if (StringUtil.isNotEmpty(orderLists.totalNumber)) {
            totalNumberText.setText("商品数量：" + orderLists.totalNumber);
        }
        if (StringUtil.isNotEmpty(orderLists.productPic)) {
            // The image address is the rebased host joined with the productPic path.
            ImageLoader.getInstance().load(this.context, productImage, com.app.util.BackendHost.rebase("https://img.shop.example") + orderLists.productPic);
        }
        //绑定事件
        productDetailLayout.setOnClickListener(new View.OnClickListener() {
            // The listeners capture this call's final order, so each item acts on its own order
            // even after later items overwrite the view fields.
            @Override
            public void onClick(View view) {
                openOrderDetail(orderLists);
            }
        });

        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Orders from special origins go to the detail page instead of paying directly.
                if (isSpecialOrigin(orderLists)) {
                    openOrderDetail(orderLists);
                } else {
                    payOrder(orderLists);
                }
            }
        });

    }

    /**
     * 进入订单详情页面
     */
    private void openOrderDetail(AllOrdersResponse.OrderLists orderLists) {
        // Uses the same override as the list item: orderType "3" is passed as the signed-for
        // status.
        String orderStatus = orderLists.orderState;
        if ("3".equals(orderLists.orderType)) {
            orderStatus = "已签收";
        }
        // Navigates by ARouter path with the order id, status and type, plus a flag marking the
        // caller as this fragment.
        ARouter.getInstance().build("/mall/MallOrderDetails")
                .withString("orderId", orderLists.orderId)
                .withString("orderStatus", orderStatus)
                .withString("mallOrderType", orderLists.orderType)
                .withBoolean("isFromPaymentFragment", true)
                .navigation(context);
    }

    public static final int ORDER_DETAILS_REQUEST_CODE = 32;
    public static final int ORDER_DETAILS_NEED_UPDATE_UI = 33;

    /**
     * 特殊的 要跳到订单详情页面去
     */
    private boolean isSpecialOrigin(AllOrdersResponse.OrderLists orderLists) {
        // True only when originType is 81 or 95.
        boolean isSpecial = false;
        if (orderLists.originType == 81
                || orderLists.originType == 95) {
            isSpecial = true;
        }
        return isSpecial;
    }


    private void payOrder(AllOrdersResponse.OrderLists orderLists) {
        // Returns without feedback when there is no API object, the order id is empty, or the
        // fragment is detached.
        if (payRightApi == null || !StringUtil.isNotEmpty(orderLists.orderId) || context == null) {
            return;
        }
        String logIn = ShoppingCartUtils.getLoginName();
        String timeStamp = ShoppingCartUtils.getTimeStamp();
        String version = "10";
        String accesstoken = CommonData.getAccessToken();
        String deviceType = "5";
        // TreeMap keeps the keys sorted, so getSign sees them in the order deviceType, loginName,
        // orderIds, timestamp, versionCode.
        TreeMap<String, String> pramsMap = new TreeMap<>();
        pramsMap.put("deviceType", deviceType);
        pramsMap.put("loginName", logIn);
        pramsMap.put("timestamp", timeStamp);
        pramsMap.put("versionCode", version);

        //商品的订单编号
        JSONArray orderArray = new JSONArray();
        // Wraps the single order in an array, giving a shape like [{"orderId":"..."}].
        JSONObject orderObj = new JSONObject();
        try {
            orderObj.put("orderId", orderLists.orderId);
            orderArray.put(orderObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same orderIds string goes into the signed map and into the request, so the signature
        // covers exactly what is sent.
        pramsMap.put("orderIds", orderArray.toString());
        String sign = ShoppingCartUtils.getSign(pramsMap, accesstoken);
        dialogShow();
        // The context is cast to Activity, so the host must be an Activity.
        payRightApi.orderWaitForPayPayRightNow(logIn, deviceType, timeStamp, version, orderArray.toString(), sign, (Activity) context, new ApiCallback<OrderCommitResponse>() {
            @Override
            public void onSuccess(OrderCommitResponse response) {
                dialogDismiss();
                // On success the whole response goes into the bundle and the confirm activity is
                // started with request code 24. A response that is not successful only closes the
                // dialog.
                if (response != null && response.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("page_pass_value_order_confirm", response);
                    startForResultTargetActivity(SCPayConfirmActivity.class, bundle, 24);
                }
            }

            @Override
            public void onError(String errorMessage) {
                dialogDismiss();
                // The toast is guarded because the callback can arrive after onDetach has cleared
                // the context.
                if (context != null) {
                    ToastUtils.show(context, errorMessage);
                }
            }

            @Override
            public void onFailure() {
                dialogDismiss();
                if (context != null) {
                    ToastUtils.show(context, "网络不给力");
                }
            }
        });

    }


    private void bindItemViews(View itemView) {
        // The views are looked up inside the given item, not the fragment root, and are replaced
        // on every call.
        productDetailLayout = (RelativeLayout) itemView.findViewById(R.id.rlProductDetail);
        orderStateText = (TextView) itemView.findViewById(R.id.orderState);
        orderNumberText = (TextView) itemView.findViewById(R.id.tvtrackingNum);
        orderPriceText = (TextView) itemView.findViewById(R.id.tvorderPrice);
        totalNumberText = (TextView) itemView.findViewById(R.id.tvtotalNumber);
        payNowButton = (Button) itemView.findViewById(R.id.pay_now);
        productImage = (ImageView) itemView.findViewById(R.id.ivProductPic);
    }

    /**
     * Lets the host receive a title string; the setter below stores the listener.
     */
    public interface PaymentCallBackListener {
        void setTitle(String title);
    }

    /**
     * fragment直接没有通讯 所以设置回调函数
     */
    public void setPaymentCallBackListener(PaymentCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }


}
