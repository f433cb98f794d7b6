/*
 * Marker contract. The view declares nothing and does not extend IBaseView, and the presenter adds
 * nothing.
 */
package com.jk.mall.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 商品详情的说明书与图文详情：内容由所在页面通过setMallProductDetail交给Fragment，没有自己的请求
 */
public interface MallProductDetailContract {

    interface IView {
    }

    interface Presenter extends BasePresenter {
    }
}
