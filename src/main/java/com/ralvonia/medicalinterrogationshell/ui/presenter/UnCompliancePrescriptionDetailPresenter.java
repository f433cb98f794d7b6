/*
 * Presenter for a non-insurance prescription screen. queryDefaultRecord looks up the logged-in
 * user's default patient record and hands it to the view, or reports failure. updatePrescription
 * sends one update request built from the prescription and an optional record, and on success
 * tells the view to start order submission. Both requests are added to one CompositeSubscription,
 * which onUnSubscribe clears.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DrugInfoDeliver;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.net.model.UpdatePrescriptionReq;
import com.ralvonia.medicalinterrogationshell.ui.contract.PrescriptionDetailContract;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Non-insurance prescription: finds the user's default patient, and saves the chosen patient,
 * diagnosis and drug amounts before the view starts order submission.
 */
public class UnCompliancePrescriptionDetailPresenter implements PrescriptionDetailContract.UnCompliancePrescriptionPresenter {

    private PrescriptionDetailContract.UnCompliancePrescriptionView view;
    /**
     * clear() unsubscribes everything added so far but leaves the composite usable, so requests
     * made after onUnSubscribe are still tracked.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public UnCompliancePrescriptionDetailPresenter(PrescriptionDetailContract.UnCompliancePrescriptionView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void queryDefaultRecord() {
        // The user id is read from AccountService at call time, so this expects a current user
        // with account info.
        Subscription subscription = ApiClient.getRecordApi()
                .getDefaultRecordDetail(AccountService.getInstance().getUserInfo().getUserid())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord patientRecord) {
                        view.setDefaultRecord(patientRecord);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // CallBack's own error handling runs first, and the view's failure hook
                        // runs after it.
                        super.onError(e);
                        view.getDefaultRecordFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Without a chosen record the prescription's own patient fields are sent. The deliveryTime
     * argument goes back to the view unchanged once the update is saved.
     */
    @Override
    public void updatePrescription(PrescriptionBean prescription, PatientRecord patientRecord, String deliveryTime) {
        // Each drug is sent as its product id plus its amount as a string; a null drug list sends
        // an empty list.
        List<DrugInfoDeliver> drugs = new ArrayList<>();
        if (prescription.getDrugList() != null) {
            for (PrescriptionBean.DrugListBean drug : prescription.getDrugList()) {
                drugs.add(new DrugInfoDeliver(drug.getProductId(), String.valueOf(drug.getAmount())));
            }
        }
        UpdatePrescriptionReq req;
        // A chosen record supplies the id, name, sex and age. Otherwise the archive id, the
        // customer name, the numeric sex turned into a string and the age text all come from the
        // prescription. In both branches the code and diagnosis come from the prescription and
        // deliveryTime comes from the caller.
        if (patientRecord != null) {
            req = new UpdatePrescriptionReq(prescription.getPrescriptionCode(), patientRecord.getId(), patientRecord.getName(),
                    patientRecord.getSex(), patientRecord.getAgeView(), prescription.getDiagnosis(), deliveryTime, drugs);
        } else {
            req = new UpdatePrescriptionReq(prescription.getPrescriptionCode(), prescription.getArchiveId(),
                    prescription.getCustomerName(), String.valueOf(prescription.getSex()), prescription.getAgeStr(),
                    prescription.getDiagnosis(), deliveryTime, drugs);
        }
        // If Pretreat.check throws, RxJava routes the error to onError, so startOrderSubmit fires
        // only after the response passes the check; there is no onError override, so a failure
        // goes only to CallBack's own handling.
        Subscription subscription = ApiClient.getPrescriptionApi().updatePrescription(req)
                .doOnNext(Pretreat::check)
                .compose(RxProgress.<Object>bindCancelable())
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object o) {
                        view.startOrderSubmit(deliveryTime);
                    }
                });
        subscriptions.add(subscription);
    }
}
