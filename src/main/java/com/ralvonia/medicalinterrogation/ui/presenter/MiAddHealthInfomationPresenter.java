/*
 * Backs a health-information form: it loads two sets of selectable input tags and saves a patient
 * record. The record is saved either through the record API or as medical-record data through the
 * archives API. Each method fires one request, runs it through Pretreat.pretreat, and reports
 * success or failure to the view, calling CallBack's own onError first. All subscriptions share
 * one CompositeSubscription, which onUnSubscribe unsubscribes for good.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.CommonInputTags;
import com.ralvonia.medicalinterrogation.ui.contract.MiAddHealthInfomationContract;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiAddHealthInfomationPresenter implements MiAddHealthInfomationContract.Presenter {

    private MiAddHealthInfomationContract.IView view;
    /**
     * Once onUnSubscribe calls unsubscribe(), this composite stays unsubscribed. Any request
     * started after that is cancelled as soon as it is added.
     */
    private CompositeSubscription subscriptions;

    public MiAddHealthInfomationPresenter(MiAddHealthInfomationContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getCommonInputTags(String tagType) {
        // The tag type selects which label set the server returns. The RxProgress transformer is
        // composed before Pretreat.pretreat here.
        Subscription subscription = ApiClient.getRecordApi().queryRecordLabels(tagType)
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<CommonInputTags>>() {

                    @Override
                    public void onNext(List<CommonInputTags> commonInputTags) {
                        view.getCommonInputTagsSuccess(commonInputTags);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.getCommonInputTagsFailure();
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void getBirthStateCommonInputTags(String tagType) {
        // This is the same request as getCommonInputTags, but without the RxProgress transformer.
        // Its results go to the birth-state callbacks, so the two lists arrive independently.
        Subscription subscription = ApiClient.getRecordApi().queryRecordLabels(tagType)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<CommonInputTags>>() {

                    @Override
                    public void onNext(List<CommonInputTags> commonInputTags) {
                        view.getBirthStateCommonInputTagsSuccess(commonInputTags);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.getBirthStateCommonInputTagsFailure();
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void updateRecord(PatientRecord record) {
        // The returned PatientRecord is ignored; the view only learns that the update succeeded.
        Subscription subscription = ApiClient.getRecordApi().updatePatientRecord(record)
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord data) {
                        view.updateRecordSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.updateRecordFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void updateMedicalRecord(PatientRecord record) {
        // This goes through the archives API rather than the record API, and the response body is
        // typed Object and discarded in onNext.
        Subscription subscription = ApiClient.getArchivesApi().updateMedicalRecord(record)
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Object>() {

                    @Override
                    public void onNext(Object data) {
                        view.updateMedicalRecordSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.updateMedicalRecordFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }


}
