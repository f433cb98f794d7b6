/*
 * Fetches the renewal list for a patient and doctor, unwraps it with Pretreat and passes it to the
 * view. Errors go through CallBack.onError and then to a failure callback on the view that carries
 * no details.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.FZResumeRenewal;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogationshell.ui.contract.FZResumeRenewalContract;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class FZResumeRenewalPresenter implements FZResumeRenewalContract.Presenter {

    private FZResumeRenewalContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public FZResumeRenewalPresenter(FZResumeRenewalContract.IView view) {
        this.view = view;
    }

    @Override
    public void getResumeRenewal(String patientId, String docId) {
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .getResumeRenewal(patientId, docId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<FZResumeRenewal>>() {
                    @Override
                    public void onNext(List<FZResumeRenewal> fzResumeRenewals) {
                        view.viewGetResumeRenewalSuccess(fzResumeRenewals);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetResumeRenewalFailure();
                    }
                }));
    }


    @Override
    public void onUnSubscribe() {
        // clear() cancels the pending request while leaving the presenter able to start new ones.
        subscriptions.clear();
    }
}
