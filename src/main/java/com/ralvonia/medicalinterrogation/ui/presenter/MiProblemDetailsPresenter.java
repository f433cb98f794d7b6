/*
 * Fetches one question's detail for the view. getAskDetail builds a request from whichever of the
 * three ids are non-empty and unwraps the response through Pretreat. It then reports either the
 * parsed MiAskDetail or a bare failure to the view, and onUnSubscribe ends any request still in
 * flight.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import android.text.TextUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.MiAskDetail;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.MiProblemDetailsContract;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/*
 * 问题详情
 */
public class MiProblemDetailsPresenter implements MiProblemDetailsContract.Presenter {

    private MiProblemDetailsContract.IView view;
    private CompositeSubscription subscriptions;

    public MiProblemDetailsPresenter(MiProblemDetailsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getAskDetail(String askId, String doctorId, String patientId) {
        // Empty or null ids are left out of the map rather than sent as blank values, so the
        // server sees only the keys given; askId "12" with both other ids empty sends just askId.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(askId)) {
            params.put("askId", askId);
        }
        if (!TextUtils.isEmpty(doctorId)) {
            params.put("doctorId", doctorId);
        }
        if (!TextUtils.isEmpty(patientId)) {
            params.put("patientId", patientId);
        }
        Subscription sub = ApiClient.getMedicalInterrogationApi()
                .getAskDetail(params)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<MiAskDetail>() {
                    @Override
                    public void onNext(MiAskDetail miAskDetail) {
                        view.viewGetAskDetailSuccess(miAskDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view gets no error detail here, only the failure signal, after
                        // CallBack's own error handling has run.
                        view.viewGetAskDetailFailure();
                    }
                });
        subscriptions.add(sub);
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe, unlike clear, leaves the composite closed, so a later getAskDetail on this
        // presenter is cancelled as soon as it is added.
        subscriptions.unsubscribe();
    }
}
