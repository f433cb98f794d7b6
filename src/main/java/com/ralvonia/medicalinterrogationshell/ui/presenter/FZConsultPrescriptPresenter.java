/*
 * Fetches every prescription for a given patient, doctor, pack time and pack id, unwraps the
 * response with Pretreat and passes the result to the view. On error, CallBack.onError runs first,
 * then the view's failure callback, which receives no details. The request joins a
 * CompositeSubscription that onUnSubscribe clears.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.FZResumeAllPre;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogationshell.ui.contract.FZConsultPrescriptContract;

import rx.subscriptions.CompositeSubscription;

public class FZConsultPrescriptPresenter implements FZConsultPrescriptContract.Presenter {

    private FZConsultPrescriptContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public FZConsultPrescriptPresenter(FZConsultPrescriptContract.IView view) {
        this.view = view;
    }

    /**
     * 获取全部处方
     */
    @Override
    public void getAllPrescription(String patientId, String docId, String packTime, String packId) {
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .getAllPrescription(patientId, docId, packTime, packId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<FZResumeAllPre>() {
                    @Override
                    public void onNext(FZResumeAllPre fzResumeAllPre) {
                        view.viewGetAllPrescriptionSuccess(fzResumeAllPre);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetAllPrescriptionFailure();
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // clear() cancels the pending request but keeps the presenter usable for later calls.
        subscriptions.clear();
    }
}
