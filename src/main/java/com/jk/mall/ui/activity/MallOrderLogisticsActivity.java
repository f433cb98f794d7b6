/*
 * Shows the delivery tracking for one order. enterLogisticsActivity puts an order id and tracking
 * number into the intent, and initData reads them back. initViews sets the title, attaches an
 * empty list adapter and starts a full-view load. That load asks the presenter for the order's
 * state and logistics, using the stored login name and access token. The presenter answers through
 * one of the two view callbacks, and only those callbacks move loadingView to its success or
 * failure state.
 */
package com.jk.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jk.mall.R;
import com.jk.mall.R2;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.jk.mall.model.MallOrderLogistics;
import com.jk.mall.ui.adapter.MallOrderLogisticsAdapter;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.contract.MallOrderLogisticsContract;
import com.jk.mall.ui.presenter.MallOrderLogisticsPresenter;
import com.jk.mall.utils.MallLoginUtils;

/**
 * description：商城订单物流跟踪页面activity
 */
public class MallOrderLogisticsActivity extends BaseActivity implements MallOrderLogisticsContract.IView {
    @BindView(R2.id.mallExpressNumberTV)
    TextView     mallExpressNumberTV;
    @BindView(R2.id.mallLogisticsLV)
    ListView     mallLogisticsLV;
    @BindView(R2.id.mallTitleTV)
    TextView     mallTitleTV;
    @BindView(R2.id.mallLogisticsCompanyTV)
    TextView     mallLogisticsCompanyTV;

    /**
     * Both enterLogisticsActivity and initData use these keys, so renaming one without the other
     * leaves orderId and trackingNum null.
     */
    private static final String          orderIdKey     = "orderId";
    private static final String          trackingNumKey = "trackingNum";

    private String                       orderId;
    /**
     * 运单号
     */
    private String                       trackingNum;
    private MallOrderLogisticsAdapter    logisticsAdapter;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    public static void enterLogisticsActivity(Activity activity, String orderId, String trackingNum) {
        Intent intent = new Intent(activity, MallOrderLogisticsActivity.class);
        intent.putExtra(orderIdKey, orderId);
        intent.putExtra(trackingNumKey, trackingNum);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Sets the full-view loading flag as part of supplying the layout; the result callbacks
        // below report through loadingView.
        useFullViewLoading = true;
        return R.layout.activity_mall_order_logistics;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra(orderIdKey);
        trackingNum = intent.getStringExtra(trackingNumKey);
    }

    @Override
    protected void initViews() {
        mallTitleTV.setText("订单跟踪");

        // The adapter starts with null data, so the list stays empty until the success callback
        // calls setData.
        logisticsAdapter = new MallOrderLogisticsAdapter(context, null);
        mallLogisticsLV.setAdapter(logisticsAdapter);

        loadData(true);
    }

    private void loadData(boolean showDialog) {
        loadWithFullView(showDialog, new FullViewLoadingListener() {
            @Override
            public void fullViewLoading() {
                ((MallOrderLogisticsPresenter) presenter).getOrderStateAndLogistics(MallLoginUtils.loginName,
                        MallLoginUtils.accessToken, orderId, trackingNum);
            }
        });
    }

    @OnClick(R2.id.mallBackIV)
    public void onClick(View v) {
        finish();
    }

    @Override
    public void viewGetOrderStateAndLogisticsSuccess(MallOrderLogistics logistics) {
        loadingView.loadSuccess();
        mallExpressNumberTV.setText(logistics.getExpressNumber());
        mallLogisticsCompanyTV.setText(logistics.getLogisticsCompany());
        logisticsAdapter.setData(logistics.getInfos());
    }

    @Override
    public void viewGetOrderStateAndLogisticsFailure(String msg) {
        loadingView.loadFail(msg);
    }

    /**
     * getPresenter builds a new presenter through this method each time it is called; subclasses
     * can override it to supply a different one.
     */
    protected MallOrderLogisticsPresenter createPresenter() {
        return new MallOrderLogisticsPresenter(this);
    }
}
