/*
 * Asks the invoice endpoint to email the invoice for an order and closes the view when the
 * response reports success. The request runs on the io scheduler and its result is delivered on
 * the Android main thread, so the callback can touch the view directly; a false result leaves the
 * view open.
 */
package com.ralvonia.doctor.activity.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.doctor.activity.contracts.ElectronicInvoiceContract;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.domain.SendEmailResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ElectronicInvoicePresenter implements ElectronicInvoiceContract.Presenter {
    private ElectronicInvoiceContract.IView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ElectronicInvoicePresenter(ElectronicInvoiceContract.IView thisView) {
        view = thisView;
    }

    @Override
    public void sendEmail(String email, String orderNum) {
        subscriptions.add(ApiClient.getInvoiceApi().sendEmail(email, orderNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<SendEmailResult>() {
                    @Override
                    public void onNext(SendEmailResult sendEmailResult) {
                        if (sendEmailResult.isResult()) {
                            view.close();
                        }
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // Unsubscribes the pending send while keeping the composite usable for later sends.
        subscriptions.clear();
    }

}
