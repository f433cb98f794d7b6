/*
 * Shows a fixed success title and offers two exits: back simply closes the page, and the order
 * button opens MallOrderListActivity and then closes this one.
 */
package com.jk.mall.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.jk.mall.R;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.mall.ui.base.BaseActivity;

/**
 * 下单完成（货到付款提交成功或在线支付成功）：提示并可去看订单
 */
public class PaymentOnArrivalActivity extends BaseActivity {

    @Override
    protected BasePresenter getPresenter() {
        // Returns null because the screen makes no requests; all of its behaviour is in initViews.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity_payment_on_arrival;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.mallTitleTV)).setText("下单成功");
        findViewById(R.id.mallBackIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.mallLookOrderBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the list first and then calling finish keeps this page off the back
                // stack, so back from the order list does not return here.
                startActivity(new android.content.Intent(PaymentOnArrivalActivity.this, MallOrderListActivity.class));
                finish();
            }
        });
    }
}
