/*
 * Declares settlement of the chosen goods and order submission for the confirm page. Each request
 * has a success callback and a failure callback.
 */
package com.jk.mall.ui.contract;

import android.content.Context;

import com.jk.main.ui.base.IBaseView;
import com.jk.mall.model.MallJiesuanModel;
import com.jk.mall.model.MallOrderCommit;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ProgressBarView;

/**
 * 订单确认：结算所选商品，提交订单
 */
public interface MallOrderConfirmContract {

    interface IView extends IBaseView, ProgressBarView.RepeatLoadDataListener {

        void viewNewJieSuan2Success(MallJiesuanModel data);

        void viewNewJieSuan2Failure(String message);

        void viewNewSubmitOrder2Success(MallOrderCommit data);

        void viewNewSubmitOrder2Failure(String message);
    }

    interface Presenter extends BasePresenter {

        void newJieSuan2(Context context, String loginName, String addressId, String payInfoJson);

        /**
         * Takes a MallJiesuanModel, the same type that newJieSuan2's success callback delivers,
         * along with the address, remark and payment choices.
         */
        void newSubmitOrder2(Context context, MallJiesuanModel settlement, String customerRemark, String loginName,
                             String receiverAddress, String addressId, String receiverPhone, boolean isOnlinePay,
                             String payInfoJson);
    }
}
