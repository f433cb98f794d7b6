/*
 * MVP contract for health products. The Presenter loads products for a serial number and a drug
 * list, then starts an order. The View shows the list, toasts messages, and gets the initialized
 * order.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.HealthProductListBean;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.jk.imlib.net.entity.SimpleDrugListBean;

import java.util.List;

public interface HealthProductsContract {

    interface IView extends IBaseView {
        void toast(String msg);
        void viewUpdateUi(List<HealthProductListBean> data);
        /**
         * Called with the result of initOrder, which hands it to the order-submit step.
         */
        void viewInitOrderSuccess(InitOrderBean initOrderBean);
    }

    interface Presenter extends BasePresenter {
        /**
         * drugList takes the simplified drug entries from the chat library's model.
         */
        void getHealthProductsData(String serialNumber, List<SimpleDrugListBean> drugList);
        // 开始下单
        void initOrder(String productCodes, List<HealthProductListBean> shops);
    }
}
