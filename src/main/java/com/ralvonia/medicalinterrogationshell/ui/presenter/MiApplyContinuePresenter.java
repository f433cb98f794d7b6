/*
 * Loads the details of a prescription-renewal application and submits a new renewal request,
 * reporting each success to the view. Both requests are added to one CompositeSubscription, which
 * onUnSubscribe clears. Failures are left to CallBack's default onError, so the view gets no
 * failure callback.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.medicalinterrogation.entity.MiApplyInfo;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.ApplyContinueDeliver;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiApplyContinueContract;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class MiApplyContinuePresenter implements MiApplyContinueContract.Presenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MiApplyContinueContract.IView view;

    public MiApplyContinuePresenter(MiApplyContinueContract.IView view) {
        this.view = view;
    }

    @Override
    public void getApplyInfo(String prescriptionRecordId) {
        // No progress indicator is bound to this request, unlike the submit request.
        subscriptions.add(ApiClient.getMedicalInterrogationApi().getApplyInfo(prescriptionRecordId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<MiApplyInfo>() {
                    @Override
                    public void onNext(MiApplyInfo miApplyInfo) {
                        view.iViewGetApplyInfoSuccess(miApplyInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void submitApplyPrescription(ApplyContinueDeliver deliverBean) {
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        // The signed-in user's nickname is written into the caller's deliverBean before sending,
        // so the same object the caller holds is changed.
        deliverBean.setNickName(userInfo.getNickname());
        subscriptions.add(ApiClient.getMedicalInterrogationApi().submitApplyPrescription(deliverBean)
                .doOnNext(Pretreat::check)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object o) {
                        view.iViewSubmitApplySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
