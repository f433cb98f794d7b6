/*
 * Fetches the logged-in user's default patient record and hands it to the view. One specific
 * server status is treated as "no default record" rather than as an error. The request is tracked
 * in a CompositeSubscription that onUnSubscribe clears.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.HealthRecordContract;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class HealthRecordPresenter implements HealthRecordContract.Presenter {

    private CompositeSubscription subscriptions;

    private HealthRecordContract.IView view;

    public HealthRecordPresenter(HealthRecordContract.IView view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }


    @Override
    public void getDefaultPatientRecord() {
        // When nobody is logged in, the method returns without touching the view.
        if (!AccountService.getInstance().isLogin()) {
            return;
        }
        // The record is looked up by the current user's id, and the RxProgress transformer is
        // applied after Pretreat.pretreat.
        subscriptions.add(ApiClient.getRecordApi().getDefaultRecordDetail(AccountService.getInstance().getUserInfo().getUserid())
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord patientRecord) {
                        view.setDefaultRecord(patientRecord);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A ResponseException with status code 20415 reaches the view as
                        // setDefaultRecord(null), so the view must accept a null record. Any other
                        // failure falls through to CallBack's default error handling.
                        if (throwable instanceof ResponseException && ((ResponseException) throwable).getStatus().getCode() == 20415) {
                            view.setDefaultRecord(null);
                        } else {
                            super.onError(throwable);
                        }
                    }

                }));
    }

}
