/*
 * Loads a patient's prescription snapshot and submits a prescription application. Each response is
 * unwrapped with Pretreat, and success or failure is reported to the view. The snapshot request
 * shows a progress dialog only when asked to, while the application always shows one. Both
 * requests join one CompositeSubscription that onUnSubscribe clears.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogationshell.ui.contract.FZPrescriptionApplyContract;
import com.ralvonia.rx.RxProgress;

import rx.subscriptions.CompositeSubscription;

public class FZPrescriptionApplyPresenter implements FZPrescriptionApplyContract.Presenter {
    private FZPrescriptionApplyContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public FZPrescriptionApplyPresenter(FZPrescriptionApplyContract.IView view) {
        this.view = view;
    }

    /**
     * 获取处方快照
     */
    @Override
    public void getPrescriptionSnapshot(String patientId, boolean showProgress) {
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .snapshotPatientDetail(patientId)
                .map(Pretreat::pretreat)//将返回数据进行判断，返回真正所需数据
                .compose(observable -> {
                    // With showProgress false, the snapshot loads with no dialog.
                    if (showProgress) {
                        return observable.compose(RxProgress.bindCancelable());
                    }
                    return observable;
                })
                .subscribe(new CallBack<PrescriptionBean>() {
                    @Override
                    public void onNext(PrescriptionBean prescriptionBean) {
                        view.iViewGetSnapshotSuccess(prescriptionBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // CallBack.onError runs before the view's failure callback, which receives
                        // no error detail.
                        super.onError(e);
                        view.iVewGetSnapshotFailure();
                    }
                }));
    }

    /**
     * 申请处方
     */
    @Override
    public void applyForPrescription(ApplyForPrescription bean) {
        subscriptions.add(ApiClient.getMedicalInterrogationApi()
                .applyForPrescription(bean)
                .map(Pretreat::pretreat)//将返回数据进行判断，返回真正所需数据
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object prescriptionResultBean) {
                        // The response payload is ignored; the view only learns that the
                        // application succeeded.
                        view.iViewApplySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.iViewApplyFailure();
                    }
                }));
    }


    @Override
    public void onUnSubscribe() {
        // clear() cancels pending requests and keeps the presenter usable afterwards.
        subscriptions.clear();
    }
}
