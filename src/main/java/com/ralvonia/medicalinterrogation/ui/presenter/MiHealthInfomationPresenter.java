/*
 * Reads and saves a patient's health information. One call loads the patient record, another loads
 * the medical record for an archive, and two calls save a PatientRecord through the record API or
 * the archives API. Each request passes through Pretreat.pretreat and ends in a success or failure
 * callback on the view, after CallBack's own onError has run. The subscriptions share one
 * CompositeSubscription. Once onUnSubscribe unsubscribes it, requests started later are cancelled
 * as they are added.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.PatientMedicalRecord;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.MiHealthInfomationContract;
import com.ralvonia.rx.RxProgress;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiHealthInfomationPresenter implements MiHealthInfomationContract.Presenter {

    private MiHealthInfomationContract.IView view;

    private CompositeSubscription subscriptions;

    public MiHealthInfomationPresenter(MiHealthInfomationContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getRecordDetailsByArchiveId(String patientId) {
        // The id goes to getPatientRecordDetailView, the same request MIPatientDetailPresenter
        // makes. RxProgress is composed after Pretreat.pretreat here.
        Subscription subscription = ApiClient.getRecordApi().getPatientRecordDetailView(patientId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord data) {
                        view.viewGetRecordDetailsByArchiveIdSuccess(data);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.viewGetRecordDetailsByArchiveIdFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getPatientMedicalRecord(String archiveId, boolean isReplace) {
        // The loading shown here is dismissed in onCompleted or onError.
        view.showLoading("");
        Subscription subscription = ApiClient.getArchivesApi().getPatientMedicalRecord(archiveId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PatientMedicalRecord>() {
                    @Override
                    public void onNext(PatientMedicalRecord data) {
                        // The presenter does not use isReplace itself; it passes the flag through
                        // unchanged so the view decides how to apply the loaded record.
                        view.viewGetPatientMedicalRecordSuccess(data, isReplace);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.dismissLoading();
                        view.viewGetPatientMedicalRecordFailure();
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted is overridden without calling super, so CallBack's own
                        // completion handling does not run for this request.
                        view.dismissLoading();
                    }
                });
        subscriptions.add(subscription);
    }


    @Override
    public void updateRecord(PatientRecord record) {
        // Here the RxProgress transformer comes before Pretreat.pretreat, the reverse of
        // getRecordDetailsByArchiveId. The returned record is not passed to the view.
        Subscription subscription = ApiClient.getRecordApi().updatePatientRecord(record)
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord data) {
                        view.viewUpdateRecordSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.viewUpdateRecordFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void updateMedicalRecord(PatientRecord record) {
        // This is the same save as updateRecord, but through the archives API, with an untyped
        // response that onNext discards.
        Subscription subscription = ApiClient.getArchivesApi().updateMedicalRecord(record)
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object data) {
                        view.viewUpdateMedicalRecordSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.viewUpdateMedicalRecordFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
