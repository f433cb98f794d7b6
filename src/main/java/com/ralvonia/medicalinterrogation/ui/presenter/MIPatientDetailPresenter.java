/*
 * Loads one patient's record by id and delivers it to the view, showing progress while the request
 * runs. The single Subscription goes into a CompositeSubscription that onUnSubscribe clears. This
 * cancels a pending load while keeping the presenter reusable.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.MiPatientDetailContract;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MIPatientDetailPresenter implements MiPatientDetailContract.Presenter {

    private CompositeSubscription subscriptions;

    MiPatientDetailContract.IView view;

    public MIPatientDetailPresenter(MiPatientDetailContract.IView view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }


    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }


    @Override
    public void getPatientRecord(String patientId) {
        // Progress shown here is hidden in onCompleted, after CallBack's own completion handling.
        // onError runs CallBack's own failure handling, then hides the progress.
        view.showProgress(true);
        // The patient id is sent unchanged, and the response passes through Pretreat.pretreat
        // before CallBack sees it.
        Subscription subscription = ApiClient.getRecordApi().getPatientRecordDetailView(patientId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord patientRecord) {
                        // The success callback only hands over the record and does not hide
                        // progress itself.
                        view.viewGetPatientRecordDetailSuccess(patientRecord);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

}
