/*
 * Empty view and presenter pair for the coupon page, which makes no requests.
 */
package com.jk.mall.ui.contract;

import com.jk.main.ui.base.IBaseView;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 优惠券：页面不请求接口
 */
public interface MallCouponContract {

    interface IView extends IBaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
