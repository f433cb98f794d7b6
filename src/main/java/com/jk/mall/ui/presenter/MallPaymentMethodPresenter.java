/*
 * Presenter for choosing a payment method; it only keeps the view, starts no requests and so has
 * nothing to cancel.
 */
package com.jk.mall.ui.presenter;

import com.jk.mall.ui.contract.MallPaymentMethodContract;

/**
 * 支付方式选择 Presenter层
 */
public class MallPaymentMethodPresenter implements MallPaymentMethodContract.Presenter {

    private MallPaymentMethodContract.IView view;

    public MallPaymentMethodPresenter(MallPaymentMethodContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
    }
}
