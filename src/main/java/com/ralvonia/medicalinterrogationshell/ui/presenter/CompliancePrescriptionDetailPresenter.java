/*
 * Sends a compliance prescription update that attaches the selected patient's id, age text, name
 * and sex to a prescription, then tells the view to go on to order submission. The request passes
 * through Pretreat::check and a cancelable progress transformer. Each subscription joins a
 * CompositeSubscription that onUnSubscribe clears, which ends any request still in flight.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.text.TextUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.api.PrescriptionApi;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.net.model.UpdateCompliancePrescriptionReq;
import com.ralvonia.medicalinterrogationshell.ui.contract.PrescriptionDetailContract;
import com.ralvonia.rx.RxProgress;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CompliancePrescriptionDetailPresenter implements PrescriptionDetailContract. CompliancePrescriptionPresenter {

    PrescriptionDetailContract.CompliancePrescriptionView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public CompliancePrescriptionDetailPresenter(PrescriptionDetailContract.CompliancePrescriptionView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        // clear unsubscribes the current members but leaves the composite usable for later
        // requests.
        subscriptions.clear();
    }

    @Override
    public void updatePrescription(PrescriptionBean prescription, PatientRecord selectPatient , String prescriptionId) {
        PrescriptionApi prescriptionApi = ApiClient.getPrescriptionApi();
        // An empty or null prescriptionId falls back to the bean's own id; for example, null with
        // a bean whose id is P1 sends P1.
        String id = TextUtils.isEmpty(prescriptionId) ? prescription.getId() : prescriptionId;
        UpdateCompliancePrescriptionReq req = new UpdateCompliancePrescriptionReq(
                id ,
                selectPatient.getId(),
                selectPatient.getAgeView(),
                selectPatient.getName(),
                selectPatient.getSex()
        );
        // Pretreat::check runs on each response before the subscriber; if it throws, onNext is
        // skipped and the error goes to onError.
        Subscription subscription = prescriptionApi.updateCompliancePrescription(req)
                .doOnNext(Pretreat::check)
                .compose(RxProgress.<Object>bindCancelable())
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Passes the prescriptionId argument, not the fallback id, so an empty
                        // argument reaches the view unchanged.
                        view.startOrderSubmit(prescriptionId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Leaves error handling to CallBack's default behaviour.
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);
    }
}
