/*
 * Coupon presenter that makes no requests, so onUnSubscribe has nothing to cancel.
 */
package com.jk.mall.ui.presenter;

import com.jk.mall.ui.contract.MallCouponContract;

/**
 * 优惠券 Presenter层
 */
public class MallCouponPresenter implements MallCouponContract.Presenter {

    private MallCouponContract.IView view;

    public MallCouponPresenter(MallCouponContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
    }
}
