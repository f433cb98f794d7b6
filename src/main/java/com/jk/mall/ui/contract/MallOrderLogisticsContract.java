/*
 * Declares the logistics tracking request for one order, identified by order id and tracking
 * number, with its success and failure view callbacks.
 */
package com.jk.mall.ui.contract;

import com.jk.main.ui.base.IBaseView;
import com.jk.mall.model.MallOrderLogistics;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 订单物流跟踪
 */
public interface MallOrderLogisticsContract {

    interface IView extends IBaseView {

        void viewGetOrderStateAndLogisticsSuccess(MallOrderLogistics logistics);

        void viewGetOrderStateAndLogisticsFailure(String msg);
    }

    interface Presenter extends BasePresenter {

        void getOrderStateAndLogistics(String loginName, String accessToken, String orderId, String trackingNum);
    }
}
