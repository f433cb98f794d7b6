/*
 * Contract for paying for an ask: the presenter loads the pay detail, cancels the ask, gets wx or
 * ali payment info, and fetches, selects and initialises coupons, while the view receives the
 * outcome of each step.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.medicalinterrogation.entity.AskPayDetail;
import com.ralvonia.medicalinterrogation.entity.CouponSelectUse;
import com.ralvonia.medicalinterrogation.entity.PayAskCoupon;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

public interface PayContract {
    interface IView extends IProgressBarControl {
        /**
         * Four failure callbacks are named for a cancelled ask, a status error, a doctor already
         * visiting, and any other failure; each carries an askStatus int, as does the success
         * callback and getAskPayDetail itself.
         */
        void viewGetAskPayDetailFailForCancel(String message, int askStatus);

        void viewGetAskPayDetailFailForStatueErr(String message, int askStatus);

        void viewGetAskPayDetailFailForDoctorVisiting(String message, int askStatus);

        void viewGetAskPayDetailFail(String message, int askStatus);

        void viewGetAskPayDetailSuccess(AskPayDetail result, int askStatus);

        void viewCancelAskSuccess();

        /**
         * Cancelling has one success callback and two failure callbacks, one named for a doctor
         * already visiting.
         */
        void viewCancelAskFailForDoctorVisiting(String message);

        void viewCancelAskFail(String message);

        void wxPayResult(OrderPayBean orderPayBean);

        void aliPayResult(String resultInfo);

        void viewGetAskCouponSuccess(PayAskCoupon coupon);

        void vSelectUseSuccess(CouponSelectUse select);

        void vInitSelectSuccess(CouponSelectUse select);

        void viewGetAskCouponFailure(String message);
    }

    interface Presenter extends BasePresenter {
        void cancelAsk(String askId);

        void getAskPayDetail(String astId, int askStatus);

        void getWxPayInfoAsk(String askId, String askPrice);

        void getAliPayInfoAsk(String askId, String orderType);

        /**
         * Prices and subtotals in the coupon calls are strings; the view has success callbacks for
         * the coupon list, select-use and init-select, and a failure callback only for the coupon
         * list.
         */
        void getAskCoupon(String askId, String userId, String doctorId, String price, String selectSubTotal);

        void selectUse(String askId, String couponId, String selectSubTotal, String price);

        void initSelect(String askId, String couponId);

        void initCouponInfo(String orderCode, String orderType, String orderKey);
    }
}
