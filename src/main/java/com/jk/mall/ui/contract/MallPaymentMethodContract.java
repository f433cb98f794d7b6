/*
 * Empty view and presenter pair for the payment method picker, which makes no requests.
 */
package com.jk.mall.ui.contract;

import com.jk.main.ui.base.IBaseView;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 支付方式选择：页面不请求接口
 */
public interface MallPaymentMethodContract {

    interface IView extends IBaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
