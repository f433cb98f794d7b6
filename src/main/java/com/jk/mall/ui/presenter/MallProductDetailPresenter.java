/*
 * Presenter for the product description page; it keeps the view, makes no requests, and its
 * onUnSubscribe does nothing.
 */
package com.jk.mall.ui.presenter;

import com.jk.mall.ui.contract.MallProductDetailContract;

/**
 * 商品详情说明 Presenter层：没有请求
 */
public class MallProductDetailPresenter implements MallProductDetailContract.Presenter {

    private MallProductDetailContract.IView view;

    public MallProductDetailPresenter(MallProductDetailContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
    }
}
