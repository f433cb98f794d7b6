/*
 * Declares the paged order list fetch and immediate payment of a pending order, together with
 * their view callbacks.
 */
package com.jk.mall.ui.contract;

import com.jk.mall.model.MallAllOrder;
import com.jk.mall.model.MallOrderCommit;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ProgressBarView;

/**
 * 我的订单列表（一个页签）：分页取订单，待付款订单立即付款
 */
public interface MallMyOrderListContract {

    /**
     * The view extends only the reload listener and not IBaseView, so it has no dialog methods.
     */
    interface IView extends ProgressBarView.RepeatLoadDataListener {

        void viewGetOrderListSuccess(MallAllOrder mallAllOrder);

        void viewGetOrderListFailure(String errMsg);

        void viewOrderWaitForPayPayRightNowSuccess(MallOrderCommit mallOrderCommit);

        void viewOrderWaitForPayPayRightNowFailure(String errMsg);
    }

    interface Presenter extends BasePresenter {

        /**
         * Paging values are passed as strings and go into the signed TreeMap unchanged.
         */
        void getOrderList(String orderListUrl, String loginName, String currentPage, String pageRows);

        void orderWaitForPayPayRightNow(String loginName, String orderIds);
    }
}
