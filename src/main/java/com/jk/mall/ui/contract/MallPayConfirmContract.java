/*
 * Declares fetching Alipay or WeChat Pay order data from a committed order. Each result arrives
 * through its own callback, and no failure callback is declared.
 */
package com.jk.mall.ui.contract;

import com.jk.main.ui.base.IBaseView;
import com.jk.mall.model.MallAliPayBean;
import com.jk.mall.model.MallOrderCommit;
import com.jk.mall.model.MallWeixinBean;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 确认支付：支付宝或微信下单
 */
public interface MallPayConfirmContract {

    interface IView extends IBaseView {

        void aliPayResult(MallAliPayBean mallAliPayBean);

        void wxPayResult(MallWeixinBean mallWeixinBean);
    }

    interface Presenter extends BasePresenter {

        void getAliPayInfo(MallOrderCommit model);

        void getWxPayInfo(MallOrderCommit model);
    }
}
