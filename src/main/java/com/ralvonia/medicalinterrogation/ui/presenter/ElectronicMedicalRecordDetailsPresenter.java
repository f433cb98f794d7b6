/*
 * Loads an electronic medical record, looked up either by consultation (ask) id or by archive
 * code, and then its prescription drug info by ask id. Both steps run as one chained RxJava
 * request. The presenter can also email a record to a given address. Details reach the view as
 * soon as they arrive, before the drug request starts. The drug result, or a failure in either
 * step, ends in the drug callbacks. Subscriptions collect in one CompositeSubscription, which
 * onUnSubscribe permanently unsubscribes.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalDetails;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalPrescriptionDrugInfo;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.ElectronicMedicalRecordDetailsContract;
import com.ralvonia.rx.RxProgress;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ElectronicMedicalRecordDetailsPresenter
        implements ElectronicMedicalRecordDetailsContract.Presenter {

    ElectronicMedicalRecordDetailsContract.IView view;
    private CompositeSubscription subscriptions;

    public ElectronicMedicalRecordDetailsPresenter(ElectronicMedicalRecordDetailsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getElectronicMedicalDrugByAskId(String askId) {
        // Two requests run in sequence: getDrugInfo is only made after the detail call succeeds.
        Subscription subscription = ApiClient.getArchivesApi()
                .getElectronicMedicalDetailByAskId(askId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .flatMap(new Func1<ElectronicMedicalDetails,
                        Observable<ElectronicMedicalPrescriptionDrugInfo>>() {
                    @Override
                    public Observable<ElectronicMedicalPrescriptionDrugInfo> call(ElectronicMedicalDetails electronicMedicalDetails) {
                        // Called inside flatMap, so the view shows the details even if the drug
                        // request that follows fails.
                        view.viewGetElectronicMedicalDetailByAskIdSuccess(electronicMedicalDetails);
                        return ApiClient.getMedicalInterrogationApi()
                                .getDrugInfo(askId)
                                .map(Pretreat::pretreat);
                    }
                })
                .subscribe(new CallBack<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onNext(ElectronicMedicalPrescriptionDrugInfo electronicMedicalDetails) {
                        view.viewGetElectronicMedicalDrugSuccess(electronicMedicalDetails);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Reached when either request fails, so a failed detail lookup is also
                        // reported as a drug failure. CallBack's own onError runs first.
                        view.viewGetElectronicMedicalDrugFailure();
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void getElectronicMedicalDrugByCode(String askId, String archiveCode) {
        // Same chain as the ask-id variant, except that the record is found by archive code. askId
        // is still needed for the drug request.
        Subscription subscription = ApiClient.getArchivesApi()
                .getElectronicMedicalDetailByCode(archiveCode)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .flatMap(new Func1<ElectronicMedicalDetails,
                        Observable<ElectronicMedicalPrescriptionDrugInfo>>() {
                    @Override
                    public Observable<ElectronicMedicalPrescriptionDrugInfo> call(ElectronicMedicalDetails electronicMedicalDetails) {
                        // Reports through the by-code detail callback instead of the by-ask-id
                        // one.
                        view.viewGetElectronicMedicalDetailByCodeSuccess(electronicMedicalDetails);
                        return ApiClient.getMedicalInterrogationApi()
                                .getDrugInfo(askId)
                                .map(Pretreat::pretreat);
                    }
                })
                .subscribe(new CallBack<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onNext(ElectronicMedicalPrescriptionDrugInfo electronicMedicalDetails) {
                        view.viewGetElectronicMedicalDrugSuccess(electronicMedicalDetails);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetElectronicMedicalDrugFailure();
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void sendEmail(String code, String email) {
        // Passes code and email to the archives API. The view hears only success or failure.
        Subscription subscription = ApiClient.getArchivesApi()
                .sendEmail(code, email)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        view.viewSendEmailSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewSendEmailFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        // Unlike clear(), unsubscribe() leaves the composite unsubscribed, so any subscription
        // added afterwards is cancelled at once. After this call the presenter cannot start new
        // requests.
        subscriptions.unsubscribe();
    }
}
