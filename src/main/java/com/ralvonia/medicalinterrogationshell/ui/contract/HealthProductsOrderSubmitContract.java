/*
 * Contract for submitting a health-product order: get the receiving address, place the order, then
 * fetch payment info. The View updates the address and order, and finally gets a payment URL
 * through toPay.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.net.model.ManagerAddress;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

public interface HealthProductsOrderSubmitContract {
    interface Presenter extends BasePresenter {
        void getReceiveAddress(String userId);
        /**
         * Order options are passed as separate strings: idMd5, area, invoice and bill type,
         * remark, invoice title and tax number.
         */
        void placeOrder(String idMd5, String addressArea, String invoiceType, String billType, String remark, String invoiceTitle, String invoiceTax);
        /**
         * Takes the order number and bean from placeOrder; the result comes back as View.toPay
         * with a URL.
         */
        void getPayInfo(String orderNo, PlaceOrderBean orderBean);
    }

    interface View extends IProgressBarControl {
        void updateUi(InitOrderBean orderBean);
        void updateAddress(ManagerAddress address);
        void updateAddressError(String errorMessage);
        void placeOrderSuccess(PlaceOrderBean orderBean);
        /**
         * The pay URL is paired with the placed order so the view keeps its context.
         */
        void toPay(PlaceOrderBean orderBean, String url);
    }
}
