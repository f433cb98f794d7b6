/*
 * Fetches medication guidance for a batch code and pack id on behalf of the current user. It
 * chooses between a record endpoint and a snapshot endpoint using the type that
 * TellResponse.tellSnapshotType reads from the batch code. The chosen request runs behind a
 * cancelable progress dialog, and its unwrapped result goes to the view.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.text.TextUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.FZMutUseMedicinalBean;
import com.ralvonia.medicalinterrogationshell.ui.contract.MutSubUseMedicinalContract;
import com.ralvonia.medicalinterrogationshell.utils.TellResponse;
import com.ralvonia.rx.RxProgress;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class FZMutSubUseMedicinalPresenter implements MutSubUseMedicinalContract.Presenter {
    private MutSubUseMedicinalContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public FZMutSubUseMedicinalPresenter(MutSubUseMedicinalContract.IView view) {
        this.view = view;
    }

    /**
     * 查询用药指导
     */
    @Override
    public void packRecord(String batchCode, String packId) {
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        // Without user info, no request is made and the view is not told.
        if (userInfo == null)
            return;

        Map<String, String> param = new HashMap<>();
        // Missing batch code, patient id or pack id values are sent as empty strings.
        param.put("batchCode", TextUtils.isEmpty(batchCode) ? "" : batchCode);

        String curPatientId = TextUtils.isEmpty(userInfo.getUserid()) ? "" : userInfo.getUserid();
        param.put("patientId", curPatientId);

        param.put("packId", TextUtils.isEmpty(packId) ? "" : packId);

        subscriptions.add(Observable.just(batchCode)
                .flatMap(s -> {
                    if (TellResponse.tellSnapshotType(s) == 1) {
                        return ApiClient.getMedicalInterrogationApi()
                                .packRecord(param)
                                .map(Pretreat::pretreat);
                    } else if (TellResponse.tellSnapshotType(s) == 2) {
                        return ApiClient.getMedicalInterrogationApi()
                                .snapshotPackRecord(param)
                                .map(Pretreat::pretreat);
                    }

                    return null;
                })
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<FZMutUseMedicinalBean>() {
                    @Override
                    public void onNext(FZMutUseMedicinalBean fzMutUseMedicinalBean) {
                        view.viewPackRecordSuccess(fzMutUseMedicinalBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Every failure shows the same fixed network-error text, whatever the
                        // cause.
                        view.viewPackRecordFail("网络异常");
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe() is final, so any later packRecord call is cancelled as soon as its
        // subscription is added.
        subscriptions.unsubscribe();
    }
}
