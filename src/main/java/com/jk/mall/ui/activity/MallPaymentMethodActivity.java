/*
 * Lets the user choose online or offline payment and returns the choice to the caller. initData
 * reads three extras: the current choice, which defaults to online, an is_online_pay flag and a
 * total amount. If the flag is "yes", only the online row and the tips are shown. Otherwise both
 * rows appear, with the mark on the current choice. Tapping a row writes PAY_WAY_ONLINE or
 * PAY_WAY_OFFLINE into the intent that launched the page, returns that intent with
 * MallOrderConfirmActivity's result code, and closes the page.
 */
package com.jk.mall.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.contract.MallPaymentMethodContract;
import com.jk.mall.ui.presenter.MallPaymentMethodPresenter;

/**
 * 支付方式
 */
public class MallPaymentMethodActivity extends BaseActivity
        implements MallPaymentMethodContract.IView {
    /**
     * 支付方式操作传递标识
     */
    public static final String INTENT_INT_EXTRA_PAY_WAY = "pay_way";
    /**
     * These values go under INTENT_INT_EXTRA_PAY_WAY: 0 means online and 1 means offline.
     */
    public static int PAY_WAY_ONLINE = 0;
    public static int PAY_WAY_OFFLINE = 1;
    //选择的支付方式
    private boolean payWayOnLine;
    private String isOnlinePay = "";
    private double totalVenderPay = 0.0;
    @BindView(R2.id.ivOnline)
    public ImageView ivOnline;
    @BindView(R2.id.ivOffline)
    public ImageView ivOffline;
    @BindView(R2.id.rl_pay_way_online)
    View rlPayWayOnline;
    @BindView(R2.id.rl_pay_way_offline)
    View rlPayWayOffline;
    @BindView(R2.id.Tips)
    public RelativeLayout Tips;
    @BindView(R2.id.tv_pay_way_tips)
    public TextView tvPayWayTips;
    @BindView(R2.id.tv_pay_online_tips)
    public TextView tvPayOnlineTips;
    @BindView(R2.id.mallTitleTV)
    TextView mallTitleTV;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_payment_method;
    }

    @Override
    protected void initData() {
        // If the caller omits pay_way_on_line, the page treats the choice as online.
        payWayOnLine = getIntent().getBooleanExtra("pay_way_on_line", true);
        isOnlinePay = getIntent().getStringExtra("is_online_pay");
        totalVenderPay = getIntent().getDoubleExtra("total_vender_pay", 0.0);

    }

    @Override
    protected void initViews() {
        mallTitleTV.setText("支付方式");

        // "yes".equals sends a null or missing flag to the else branch, which offers both methods.
        // In the "yes" branch the offline row is hidden, so only online can be tapped.
        if ("yes".equals(isOnlinePay)) {
            rlPayWayOnline.setVisibility(View.VISIBLE);
            ivOnline.setVisibility(View.VISIBLE);
            ivOffline.setVisibility(View.GONE);
            rlPayWayOffline.setVisibility(View.GONE);
            Tips.setVisibility(View.VISIBLE);
        } else {
            rlPayWayOnline.setVisibility(View.VISIBLE);
            rlPayWayOffline.setVisibility(View.VISIBLE);
            Tips.setVisibility(View.GONE);
            // Only the mark of the current choice is shown; both rows stay tappable.
            if (payWayOnLine) {
                ivOnline.setVisibility(View.VISIBLE);
                ivOffline.setVisibility(View.GONE);
            } else {
                ivOnline.setVisibility(View.GONE);
                ivOffline.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R2.id.mallBackIV)
    public void back() {
        finish();
    }

    @OnClick({R2.id.rl_pay_way_offline, R2.id.rl_pay_way_online})
    public void switchPayMethod(View v) {
        // Reuses the received intent as the result, so the caller gets back its own extras as well
        // as the pay way.
        Intent intent = getIntent();
        int resId = v.getId();
        if (resId == R.id.rl_pay_way_online) {
            ivOnline.setVisibility(View.VISIBLE);
            ivOffline.setVisibility(View.GONE);
            intent.putExtra(INTENT_INT_EXTRA_PAY_WAY, PAY_WAY_ONLINE);
        } else if (resId == R.id.rl_pay_way_offline) {
            ivOnline.setVisibility(View.GONE);
            ivOffline.setVisibility(View.VISIBLE);
            intent.putExtra(INTENT_INT_EXTRA_PAY_WAY, PAY_WAY_OFFLINE);
        }
        // The result code is MallOrderConfirmActivity's constant rather than RESULT_OK, so the
        // caller must check for that value. Because the page finishes on the first tap, only one
        // choice is ever returned.
        setResult(MallOrderConfirmActivity.INTENT_RESULT_CODE_PAY_WAY_SELECT, intent);
        finish();
    }

    /**
     * getPresenter builds a new presenter through this method each time it is called; subclasses
     * can override it.
     */
    protected MallPaymentMethodPresenter createPresenter() {
        return new MallPaymentMethodPresenter(this);
    }


}
