/*
 * MVP contract for a prescription order. The Presenter creates an order for a prescription and
 * area, loads the address and creates the order, places it, and gets payment info. The View shows
 * the order and address, moves to payment or to order detail, and is told when the prescription is
 * obsolete.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.SureInvoiceBean;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.net.model.ManagerAddress;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

public interface OrderSubmitContract {
    interface Presenter extends BasePresenter {
        /**
         * useBudget and useCoupon select the discounts applied when the order is priced.
         */
        void createOrder(String prescriptionCode, String areaId, String useBudget, boolean useCoupon);
        /**
         * Combines the address lookup with order creation, keyed by cacheKey.
         */
        void getReceiveAddressAndCreateOrder(String prescriptionCode, String cacheKey);
        /**
         * cacheKey is the same key as in getReceiveAddressAndCreateOrder; the invoice details come
         * as an entity bean.
         */
        void placeOrder(String cacheKey, String prescriptionCode, String invoiceTitleLabel, String useBudget, String couponAcode, String addressArea, SureInvoiceBean.OrdersInvoiceEntityBean invoiceEntityBean);
        void getPayInfo(String orderNo, PlaceOrderBean orderBean);

    }

    interface View extends IProgressBarControl {
        void updateUi(InitOrderBean orderBean);
        void updateAddress(ManagerAddress address);
        void updateAddressError(String errorMessage);
        void placeOrderSuccess(PlaceOrderBean orderBean);
        void toPay(PlaceOrderBean orderBean, String url);
        void startOrderDetail(OrderStatusBean statusBean);
        /**
         * A callback with no arguments for a prescription that can no longer be ordered.
         */
        void prescriptionObsolete();
    }
}
