/*
 * Shows a coupon screen that only sets its title and closes on the back arrow; each getPresenter
 * call builds a new MallCouponPresenter.
 */
package com.jk.mall.ui.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.contract.MallCouponContract;
import com.jk.mall.ui.presenter.MallCouponPresenter;

/**
 * 描述：优惠券
 */
public class MallCouponActivity extends BaseActivity implements MallCouponContract.IView {
    @BindView(R2.id.mallTitleTV)
    TextView mallTitleTV;


    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_coupon;
    }

    @Override
    protected void initViews() {
        mallTitleTV.setText("优惠券");
    }

    /**
     * Finishes without setting a result.
     */
    @OnClick(R2.id.mallBackIV)
    public void back() {
        finish();
    }

    protected MallCouponPresenter createPresenter() {
        return new MallCouponPresenter(this);
    }
}
