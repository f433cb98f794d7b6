/*
 * Pays a tip along two paths, each presenter call taking a JSON object of parameters; the view
 * gets a string result for the ali path or an OrderPayBean for the wx path.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

import org.json.JSONObject;

/**
 * description: 小费支付
 */
public interface GivingTipsPayContract {
    interface IView extends IProgressBarControl {
        void aliPayResult(String resultInfo);

        void wxPayResult(OrderPayBean orderPayBean);
    }

    interface Presenter extends BasePresenter {
        void getAliPayInfoGivingTip(JSONObject paramJson);

        void getWxPayInfoGivingTip(JSONObject paramJson);
    }
}
