/*
 * Loads recommended doctors for an archive and a department and passes the list, or the error's
 * localized message, to the view. The request is kept in a CompositeSubscription that
 * onUnSubscribe unsubscribes for good.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.RecommendDoctorList;
import com.ralvonia.medicalinterrogation.ui.contract.MiConsultAgainContract;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiConsultAgainPresenter implements MiConsultAgainContract.Presenter {

    private MiConsultAgainContract.IView view;
    private CompositeSubscription subscriptions;

    public MiConsultAgainPresenter(MiConsultAgainContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void listRecommendDoctor(String archiveId, String departmentId) {
        // Both ids are forwarded unchanged, and Pretreat.pretreat runs on the response before the
        // CallBack.
        Subscription subscribe = ApiClient.getMedicalInterrogationApi().listRecommendDoctor(archiveId, departmentId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<RecommendDoctorList>() {
                    @Override
                    public void onNext(RecommendDoctorList recommendDoctorList) {
                        view.viewListRecommendDoctorSuccess(recommendDoctorList);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // CallBack's own error handling runs first. The view then receives
                        // getLocalizedMessage(), which is null for exceptions built without a
                        // message.
                        view.viewListRecommendDoctorError(error.getLocalizedMessage());
                    }
                });
        subscriptions.add(subscribe);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
