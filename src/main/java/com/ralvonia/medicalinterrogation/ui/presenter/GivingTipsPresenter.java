/*
 * Sends the signed-in user's tip for a consultation to a doctor and loads that doctor's details,
 * passing results back to the view. Each request is an Rx call from ApiClient, run through
 * Pretreat.pretreat and delivered to a CallBack. Its Subscription goes into one shared
 * CompositeSubscription, so onUnSubscribe cancels every pending request at once.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.GivingTip;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.ui.contract.GivingTipsContract;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GivingTipsPresenter implements GivingTipsContract.Presenter {

    /**
     * clear() in onUnSubscribe cancels the pending requests but leaves this composite usable, so
     * later calls still add and run their requests normally.
     */
    private CompositeSubscription subscriptions;

    GivingTipsContract.IView view;

    public GivingTipsPresenter(GivingTipsContract.IView view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void loadDoctorInfo(String doctorId) {
        // With no logged-in user the method returns silently, and the view gets no callback,
        // neither data nor error.
        if (!AccountService.getInstance().isLogin()) {
            return;
        }
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        // Only onNext is overridden, so errors and completion go entirely through CallBack's
        // default handling.
        Subscription subscription = ApiClient.getMedicalInterrogationApi()
                .doctorDetailsData(doctorId, userInfo.getUserid())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<DoctorInfo>() {
                    @Override
                    public void onNext(DoctorInfo doctorInfo) {
                        view.displayDoctorInfo(doctorInfo);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void givingTips(DoctorDelivery doctorDelivery, InterrogationInfo interrogationInfo, int price, String tipsContent) {
        view.showProgress(true);
        // No login check comes first here; the user id and nickname sent with the tip come from
        // getUserInfoImmediately.
        UserInfo userInfo = AccountService.getInstance().getUserInfoImmediately();
        // The arguments are, in order: the consultation id, the payer's id and nickname, the
        // doctor's id and name from the DoctorDelivery, the price and the message text.
        Subscription subscription = ApiClient.getMedicalInterrogationApi().
                givingTips(interrogationInfo.getId(), userInfo.getUserid(), userInfo.getNickname(),
                        doctorDelivery.getDoctorId(), doctorDelivery.getDoctorName(), price, tipsContent)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<GivingTip>() {
                    // Progress is switched off in onCompleted and in onError; other error handling
                    // is left to CallBack.
                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);
                        super.onError(e);
                    }

                    @Override
                    public void onNext(GivingTip givingTip) {
                        // The GivingTip returned by the server is passed to the view to continue
                        // to payment.
                        view.gotoPay(givingTip);
                    }
                });
        subscriptions.add(subscription);
    }
}
