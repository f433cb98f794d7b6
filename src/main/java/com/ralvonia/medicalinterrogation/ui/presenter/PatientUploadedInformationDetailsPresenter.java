/*
 * Loads a patient's uploaded information for the details view. getPatientInfo fetches it by
 * patient id, unwraps it through Pretreat, and reports either the PatientUploadedInfo or a bare
 * failure; onUnSubscribe ends the request if it is still running.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.PatientUploadedInfo;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.PatientUploadedInformationDetailsContract;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PatientUploadedInformationDetailsPresenter implements PatientUploadedInformationDetailsContract.Presenter {

    private PatientUploadedInformationDetailsContract.IView view;
    private CompositeSubscription subscriptions;

    public PatientUploadedInformationDetailsPresenter(PatientUploadedInformationDetailsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getPatientInfo(String patientId) {
        Subscription sub = ApiClient.getArchivesApi().getPatientUploadedInfo(patientId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PatientUploadedInfo>() {
                    @Override
                    public void onNext(PatientUploadedInfo patientUploadedInfo) {
                        view.getPatientInfoSuccess(patientUploadedInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a failure signal reaches the view; the error itself goes no further
                        // than CallBack's handling.
                        view.getPatientInfoFailure();
                    }
                });
        subscriptions.add(sub);
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe closes the composite for good, so a getPatientInfo call after this is
        // cancelled as soon as it is added.
        subscriptions.unsubscribe();
    }
}
