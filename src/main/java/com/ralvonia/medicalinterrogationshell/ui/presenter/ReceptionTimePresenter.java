/*
 * Fetches a doctor's reception times for the next two days and hands them to the view. The request
 * is added to a CompositeSubscription that onUnSubscribe clears. Progress is turned off on both
 * success and failure before the view is told the outcome.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogationshell.ui.contract.ReceptionTimeContract;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class ReceptionTimePresenter implements ReceptionTimeContract.Presenter {

    ReceptionTimeContract.IView view;
    private CompositeSubscription subscriptions;

    public ReceptionTimePresenter(ReceptionTimeContract.IView view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void getRecent2DayReceptionTime(String doctorId) {
        // The doctor id is sent as the only request parameter.
        Map<String, String> params = new HashMap<>();
        params.put("doctorId",doctorId);
        view.showProgress(true);
        subscriptions.add(
                ApiClient.getMedicalInterrogationApi().getRecent2DayReceptionTime(params)
                        .map(Pretreat::pretreat)
                        .subscribe(s -> {
                            view.showProgress(false);
                            view.viewGetRecent2DayReceptionTimeSuccess(s);
                        }, e -> {
                            view.showProgress(false);
                            // The exception message may be null and is passed on unchanged; the
                            // error is also logged as a network log.
                            view.viewGetRecent2DayReceptionTimeFailure(e.getMessage());
                            LogUtils.e(LogUtils.Type.NETWORK_LOG,e);
                        })
        );
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
