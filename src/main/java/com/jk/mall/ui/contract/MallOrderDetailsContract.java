/*
 * Declares the requests of the order detail page and their view callbacks. These cover the detail
 * fetch, shipping reminder, buy again, confirm receipt, cancel, payment info and electronic
 * invoices.
 */
package com.jk.mall.ui.contract;

import com.jk.main.ui.base.IBaseView;
import com.jk.mall.model.MallGetInvoicesUrl;
import com.jk.mall.model.MallInvoicesSendEmail;
import com.jk.mall.model.MallOrderDetailNew;
import com.jk.mall.utils.PayUtils;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ProgressBarView;

/**
 * 订单详情：详情、提醒发货、再次购买、确认收货、取消、支付、电子发票
 */
public interface MallOrderDetailsContract {

    interface IView extends IBaseView, ProgressBarView.RepeatLoadDataListener {

        void viewGetOrderDetialsSuccess(MallOrderDetailNew orderDetail);

        void viewGetOrderDetialsFailure(String msg);

        void viewRemindSendGoodsSuccess(String msg);

        void viewRemindSendGoodsFailure(String msg);

        void viewBuyAgainSuccess(String msg);

        void viewBuyAgainFailure(String msg);

        void viewSureReceiverOrderSuccess(String msg);

        void viewSureReceiverOrderFailure(String msg);

        void viewCancleOrderByIdSuccess(String msg);

        void viewCancleOrderByIdFailure(String msg);

        /**
         * Payment info has no success/failure pair. The view receives only the pay info string and
         * the chosen PayUtils.PayType.
         */
        void viewToPayBj(String orderPayInfoBj, PayUtils.PayType payType);

        /**
         * Receives the whole BaseResponse rather than the unwrapped model, plus a sendEmail flag.
         * Failures get the ResponseException instead of a message string.
         */
        void viewGetInvoicesUrlSuccess(BaseResponse<MallGetInvoicesUrl> mallGetInvoicesUrl, boolean sendEmail);

        void viewGetInvoicesUrlFail(ResponseException responseException);

        void viewInvoiceSendEmailSuccess(MallInvoicesSendEmail mallInvoicesSendEmail);

        void viewInvoiceSendEmailFail(String errorMessage);
    }

    interface Presenter extends BasePresenter {

        /**
         * Unlike the other actions, the detail fetch takes only the order id, with no login name
         * or token.
         */
        void getOrderDetials(String orderId);

        void remindSendGoods(String loginName, String accessToken, String orderId, String clientId);

        void buyAgain(String loginName, String accessToken, String orderId);

        void sureReceiverOrder(String loginName, String accessToken, String orderId);

        void cancleOrderById(boolean isBJ, String loginName, String accessToken, String orderId);

        void getOrderPayDetail(String orderIds, String paymentType);

        void getInvoicesUrl(String orderId, String invoicesId, boolean isDialog);

        void invoicesSendEmail(String orderId, String mobile, String invoiceCode);
    }
}
