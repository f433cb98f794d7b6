/*
 * Pairs a presenter that takes an order id and an email address for sending with a view that can
 * close itself.
 */
package com.ralvonia.doctor.activity.contracts;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * description: 契约接口类
 */
public interface ElectronicInvoiceContract {
    interface IView {
        // 关闭页面
        void close();
    }

    interface Presenter extends BasePresenter {
        // 发送邮件
        void sendEmail(String orderId, String eMailAddress);
    }
}
