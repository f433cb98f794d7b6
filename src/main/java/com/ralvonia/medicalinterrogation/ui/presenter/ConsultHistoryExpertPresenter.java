/*
 * Drives the consultation-history screen for one patient and doctor. It fetches a page of past
 * consultations, deletes selected ones and fetches the latest conversation state with that doctor.
 * Each request is an RxJava chain whose outcome reaches the view only through success or failure
 * callbacks. Every subscription is added to one CompositeSubscription, which onUnSubscribe clears.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.SignUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.medicalinterrogation.entity.ConsultHistoryDetail;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.ConsultHistoryExpertContract;
import com.ralvonia.rx.RxProgress;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ConsultHistoryExpertPresenter implements ConsultHistoryExpertContract.Presenter {

    private ConsultHistoryExpertContract.IView view;
    private CompositeSubscription subscriptions;

    public ConsultHistoryExpertPresenter(ConsultHistoryExpertContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getConsultHistory(String patientId,
                                  String doctorId,
                                  int page,
                                  int size,
                                  boolean isProgressShow) {
        // page and size are passed to the API unchanged, so the caller controls paging.
        Subscription subscription = ApiClient.getMedicalInterrogationApi()
                .getDoctorAskHistory(patientId, doctorId, page, size)
                .map(Pretreat::pretreat)
                .compose(observable -> {
                    if (isProgressShow) return observable.compose(RxProgress.bindDisableCancel());
                    return observable;
                })
                .subscribe(new CallBack<List<ConsultHistoryDetail>>() {

                    @Override
                    public void onNext(List<ConsultHistoryDetail> consultHistoryDetails) {
                        view.viewGetConsultHistorySuccess(consultHistoryDetails);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged and reduced to a plain failure signal, so the view
                        // gets no error details.
                        LogUtils.e(e);
                        view.viewGetConsultHistoryFailure();
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void deleteConsultHistory(String patientId, List<String> askIds) {
        // Sent as one body holding a single patient id and the list of ask ids, so several
        // consultations are deleted in one request.
        HashMap<String, Object> map = new HashMap<>();
        map.put("patientId", patientId);
        map.put("askIds", askIds);

        Subscription subscription = ApiClient.getMedicalInterrogationApi()
                .deleteConsultHistory(map)
                .doOnNext(Pretreat::check)
                .compose(RxProgress.bindDisableCancel("删除中...", ""))
                .subscribe(new CallBack<BaseResponse<Void>>() {
                    @Override
                    public void onNext(BaseResponse<Void> stringBaseResponse) {
                        view.viewDeleteSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        // Delete errors are logged and reported as a bare failure.
                        view.viewDeleteFailure();
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void getImState(String doctorId) {
        // When no user is logged in, nothing is requested and neither view callback fires.
        if (AccountService.getInstance().isLogin()) {
            // The map holds the same three values sent in the request below: doctorId, isPushMsg
            // "0" and the user id. The signature computed over them is passed as the last
            // argument.
            Map map = new HashMap<>();
            map.put("doctorId", doctorId);
            map.put("isPushMsg", "0");
            String patientId = AccountService.getInstance().getUserInfo().getUserid();
            map.put("patientId", patientId);
            String value = SignUtils.signValue(map, "YOUR_SIGN_KEY");

            // Uses the IM library's own ApiClient, not this module's ApiClient imported above.
            Subscription subscription = com.jk.imlib.net.ApiClient.getImLibApi()
                    .getLatestInterrogationPaient(doctorId, "0", patientId, value)
                    .map(Pretreat::pretreat)
                    .compose(RxProgress.bindCancelable())
                    .subscribe(new CallBack<LatestInterrogation>() {

                        @Override
                        public void onNext(LatestInterrogation latestInterrogation) {
                            view.viewGetImStateSuccess(latestInterrogation);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e);
                            view.viewGetImStateFailure();
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
