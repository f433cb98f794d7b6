/*
 * Empty view and presenter pair for the order list host page, which makes no requests itself.
 */
package com.jk.mall.ui.contract;

import com.jk.main.ui.base.IBaseView;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 订单列表页（全部、待付款、待收货三个页签，各自加载）
 */
public interface MallOrderListContract {

    interface IView extends IBaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
