/*
 * Shows the tracking details of one order. The order id and tracking number arrive as Intent
 * extras. initView finds the views, creates the API client and an empty adapter, and reads those
 * extras; initData then sends one signed request, but only when a user is logged in, and otherwise
 * closes the page. On success the express number, carrier and track entries are bound, the list is
 * resized to its rows and the data block is shown. An error or network failure shows a toast and
 * hides that block instead.
 */
package com.ralvonia.doctor.activity.ordertrack;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.StringUtil;
import com.draralix.ApiCallback;
import com.draralix.api.ApiOrderTrack;
import com.draralix.httpresponse.OrderTrackResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartUtils;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.TreeMap;

public class OrderTrackActivity extends BaseActivity implements View.OnClickListener {

    // 页面标题
    public static final String PAGE_TITLE = "订单跟踪";

    // 启动页面时传递的参数
    public static final String PAGE_PASS_VALUE_ORDER_ID = "page_pass_value_order_id";
    public static final String PAGE_PASS_VALUE_TRACKING_NUM = "page_pass_value_tracking_num";

    // 网络加载成功
    private static final int STATE_SUCCESS = 0;
    // 发生异常
    private static final int STATE_ERROR = 1;
    // 网络加载错误
    private static final int STATE_FAILURE = 2;

    private TextView titleView;
    private LinearLayout dataLayout;
    private TextView orderNumView;
    private TextView distributionModeView;
    private ListViewInScrollView trackListView;

    /**
     * Empty list handed to the adapter when it is created; after a successful load with entries,
     * the adapter holds the response's own list instead, so this field is then no longer the
     * displayed data.
     */
    private ArrayList<OrderTrackResponse.Infos> infos;
    private OrderTrackAdapter adapter;
    private ApiOrderTrack api;

    /**
     * Set from the Intent in loadIntentArgs; either may be null when the extra was not supplied,
     * and is then put into the signed map and the request as null.
     */
    private String orderId;
    private String trackingNum;
    /**
     * 启动页面
     */
    public static void startOrderTrackActivity(Context context, String orderId, String trackingNum) {
        Intent intent = new Intent(context, OrderTrackActivity.class);
        // The extra keys used here are the same constants loadIntentArgs reads back, so the two
        // must change together.
        intent.putExtra(PAGE_PASS_VALUE_ORDER_ID, orderId);
        intent.putExtra(PAGE_PASS_VALUE_TRACKING_NUM, trackingNum);
        context.startActivity(intent);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_track);
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected void initView() {
        dataLayout = (LinearLayout) findViewById(R.id.ly_has_data);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
        distributionModeView = (TextView) findViewById(R.id.tv_distribution_mode);
        trackListView = (ListViewInScrollView) findViewById(R.id.lv_order_track);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(PAGE_TITLE);

        api = new ApiOrderTrack();

        // Must run after trackListView is found above, since it sets the adapter on that view.
        initAdapter();

        // Runs last in initView, so orderId and trackingNum are set only after this;
        // loadOrderTrack reads them.
        loadIntentArgs();
    }

    private void loadIntentArgs() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra(PAGE_PASS_VALUE_ORDER_ID);
        trackingNum = intent.getStringExtra(PAGE_PASS_VALUE_TRACKING_NUM);
    }

    protected void initAdapter() {
        infos = new ArrayList<>();
        adapter = new OrderTrackAdapter(this, infos);
        trackListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This null check is what protects loadOrderTrack, which calls getUserInfo() again without
        // checking it.
        if (AccountService.getInstance().getUserInfo() != null) {
            loadOrderTrack();
        } else {
            finish();
        }
    }

    private void loadOrderTrack() {
        // api is created in initView; if it is still null, nothing is sent and no dialog appears.
        if (api != null) {
            String loginname = AccountService.getInstance().getUserInfo().getLoginname();
            String timestamp = ShoppingCartUtils.getTimeStamp();
            // The user id is the key passed to getSign, under the name accessToken as it stands.
            String accessToken = AccountService.getInstance().getUserInfo().getUserid();
            // TreeMap keeps the keys sorted by name, so getSign sees the entries in a fixed order
            // whatever the insertion order. The values are the same ones passed to
            // getOrderStateAndLogistics below; changing one without the other makes the signature
            // cover different data.
            TreeMap<String, String> orderTrack = new TreeMap<>();
            orderTrack.put("loginName", loginname);
            orderTrack.put("timestamp", timestamp);
            orderTrack.put("versionCode", "10");
            orderTrack.put("deviceType", "5");
            orderTrack.put("orderId", orderId);
            orderTrack.put("trackingNum", trackingNum);
            String sign = ShoppingCartUtils.getSign(orderTrack, accessToken);

            // Each of the three callback paths dismisses this dialog.
            dialogShow();
            // Arguments go in the order login name, device type "5", timestamp, version code "10",
            // order id, sign, tracking number, the same values as in the map.
            api.getOrderStateAndLogistics(loginname, "5", timestamp, "10", orderId, sign, trackingNum, this,
                    new ApiCallback<OrderTrackResponse>() {
                        @Override
                        public void onSuccess(OrderTrackResponse orderTrackResponse) {
                            // If the response is null nothing is bound, but the list is still
                            // measured and the data block still shown.
                            bindOrderTrack(orderTrackResponse);

                            // 动态设置列表的显示
                            ShoppingCartUtils.setListViewHeightBasedOnChildren(trackListView);
                            // 显示数据业务
                            setDataVisibility(STATE_SUCCESS);
                            // The dialog is dismissed only after the views are updated on success,
                            // whereas the error paths dismiss it first.
                            dialogDismiss();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            dialogDismiss();
                            // Error and failure both hide the data block; they differ only in the
                            // toast: the server's message here, a fixed network text below.
                            ToastUtils.show(OrderTrackActivity.this, errorMsg);
                            // 显示异常业务
                            setDataVisibility(STATE_ERROR);
                        }

                        @Override
                        public void onFailure() {
                            dialogDismiss();
                            ToastUtils.show(OrderTrackActivity.this, "网络不给力");
                            // 显示错误业务
                            setDataVisibility(STATE_FAILURE);
                        }
                    });
        }
    }

    private void bindOrderTrack(OrderTrackResponse orderTrackResponse) {
        if (orderTrackResponse == null) {
            return;
        }

        // Empty or null fields leave whatever text the view already had.
        if (StringUtil.isNotEmpty(orderTrackResponse.expressNumber)) {
            // 单号
            orderNumView.setText(orderTrackResponse.expressNumber);
        }

        if (StringUtil.isNotEmpty(orderTrackResponse.logisticsCompany)) {
            // 配送方式
            distributionModeView.setText(orderTrackResponse.logisticsCompany);
        }

        // A missing or empty list leaves the adapter's previous data. A non-empty one replaces the
        // adapter's list with the response's list object.
        if (orderTrackResponse.infos != null && orderTrackResponse.infos.size() != 0 && adapter != null) {
            adapter.setData(orderTrackResponse.infos);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
        }
    }

    /**
     * 根据状态确定布局的显示
     */
    private void setDataVisibility(int state) {
        // ERROR and FAILURE both hide the block, and any other value leaves visibility unchanged.
        switch (state) {
            case STATE_SUCCESS:
                dataLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                dataLayout.setVisibility(View.GONE);
                break;
            case STATE_FAILURE:
                dataLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onRelease() {
    }

}
