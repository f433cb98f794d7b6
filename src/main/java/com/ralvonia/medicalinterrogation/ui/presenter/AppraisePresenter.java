/*
 * Loads and submits a doctor appraisal for the view it is built with, running each request as an
 * RxJava subscription and sending results back through AppraiseContract.IView. Both requests go
 * into one CompositeSubscription, so onUnSubscribe can cancel whatever is still running.
 * Submitting shows progress first and hides it on completion or error. Loading a detail shows no
 * progress.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.AppraisesInfoList;
import com.ralvonia.medicalinterrogation.ui.contract.AppraiseContract;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AppraisePresenter implements AppraiseContract.Presenter {
    AppraiseContract.IView view;

    public AppraisePresenter(AppraiseContract.IView view) {
        this.view = view;
    }

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onUnSubscribe() {
        // clear unsubscribes every pending request but leaves the composite usable, so the
        // presenter can start new requests after this call.
        subscriptions.clear();
    }

    @Override
    public void loadAppraiseDetail(String askID) {
        // The response is mapped through Pretreat.pretreat into an AppraisesInfo. There is no
        // onError override, so failures get CallBack's default handling.
        Subscription sub = ApiClient.getMedicalInterrogationApi().appraiseDetail(askID)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<AppraisesInfoList.AppraisesInfo>() {
                    @Override
                    public void onNext(AppraisesInfoList.AppraisesInfo info) {
                        view.displayAppraiseInfo(info);
                    }
                });
        subscriptions.add(sub);
    }

    @Override
    public void submitAppraise(String askId,
                               String doctorId,
                               String score,
                               String content,
                               String tags) {
        // Progress is turned off in onCompleted and in onError.
        view.showProgress(true);
        // The submitter's id and nickname come from the account that AccountService holds at this
        // moment.
        UserInfo loginUserInfo = AccountService.getInstance().getUserInfoImmediately();
        // The API takes content before score, the reverse of this method's parameter order. Keep
        // the two aligned when changing either signature. Pretreat.check runs on each response
        // before onNext, and an exception it throws ends the stream in onError instead.
        Subscription sub = ApiClient.getMedicalInterrogationApi().appraise(askId,
                doctorId,
                loginUserInfo.getUserid(),
                content,
                score,
                loginUserInfo.getNickname(),
                tags)
                .doOnNext(Pretreat::check)
                .subscribe(new CallBack<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse model) {
                        view.appraiseSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first and then progress is hidden, because
                        // onCompleted is not called after an error.
                        super.onError(e);
                        view.showProgress(false);
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }
                });
        subscriptions.add(sub);
    }
}
