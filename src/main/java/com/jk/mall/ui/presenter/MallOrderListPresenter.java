/*
 * Presenter for the order list screen; it only holds the view, sends no requests, and so its
 * onUnSubscribe has nothing to cancel.
 */
package com.jk.mall.ui.presenter;

import com.jk.mall.ui.contract.MallOrderListContract;

/**
 * 订单列表页 Presenter层：订单由各页签的Fragment自己加载，这里没有请求
 */
public class MallOrderListPresenter implements MallOrderListContract.Presenter {

    private MallOrderListContract.IView view;

    public MallOrderListPresenter(MallOrderListContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
    }
}
