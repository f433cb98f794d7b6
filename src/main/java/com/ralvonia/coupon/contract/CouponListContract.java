/*
 * Defines the view–presenter pair for loading the coupon counts shown on two tabs. The presenter's
 * getCouponNum starts the request, and the view has separate success, failure and complete
 * callbacks.
 */
package com.ralvonia.coupon.contract;

import com.ralvonia.coupon.model.CouponNumBean;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 我的优惠券：两个标签上的张数
 */
public interface CouponListContract {

    interface IView {
        void viewGetCouponNumSuccess(CouponNumBean bean);

        void viewGetCouponNumFail(String msg);

        void viewGetCouponNumComplete();
    }

    interface Presenter extends BasePresenter {
        void getCouponNum();
    }
}
