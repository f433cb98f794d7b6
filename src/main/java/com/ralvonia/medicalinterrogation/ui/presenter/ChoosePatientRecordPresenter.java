/*
 * Shows the logged-in user's patient records and lets the user mark one as default or delete one.
 * Each action is an RxJava request to the record API: Pretreat.pretreat unwraps the response and a
 * cancelable progress binding is attached. Loading needs a login and runs itself again after one
 * succeeds. The load subscription is held in a CompositeSubscription that onUnSubscribe clears. A
 * static helper turns request failures into toasts.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.ChoosePatientRecordContract;
import com.ralvonia.rx.RxProgress;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ChoosePatientRecordPresenter implements ChoosePatientRecordContract.Presenter {

    private ChoosePatientRecordContract.IView view;
    /**
     * Holds in-flight subscriptions so onUnSubscribe can cancel them. clear() keeps the composite
     * usable, so later loads can still be added.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ChoosePatientRecordPresenter(ChoosePatientRecordContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void loadPatientRecords(CallBack<List<PatientRecord>> callback) {
        // Without a login there is no user id to send. The login screen is opened instead, and
        // once it returns a user this method runs again with the same callback, which repeats the
        // login check.
        if (!AccountService.getInstance().isLogin()) {
            KernelLoginUtils.startLoginForResult((userInfo -> {
                loadPatientRecords(callback);
            }));
            return;
        }

        // The result and any error go straight to the caller's callback. The view is not called
        // here.
        Subscription subscription = ApiClient.getRecordApi()
                .getPatientRecord(AccountService.getInstance().getUserInfo().getUserid(), 1000, 1)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(callback);

        subscriptions.add(subscription);
    }

    @Override
    public void setDefaultPatient(PatientRecord patientRecord) {
        ApiClient.getRecordApi()
                .setDefaultRecord(patientRecord.getId())
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // Marks the passed record itself as default once the server accepts. The
                        // view receives that same object, now updated.
                        patientRecord.setDefaultFlag("1");
                        view.editPatientRequestSuccess(patientRecord);
                    }
                });
    }

    @Override
    public void deletePatientRecord(final PatientRecord patientRecord) {
        ApiClient.getRecordApi()
                .deleteRecord(patientRecord.getId())
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // Reports the deleted record back to the view only after the server
                        // confirms the deletion.
                        view.deletePatientRecordSuccess(patientRecord);
                    }
                });
    }

    /**
     * Logs every error, then chooses at most one toast. For a ResponseException it shows the
     * server's status info, but shows nothing when the code is 20415 or the info is empty. A
     * socket timeout or failed connection shows the mi_net_error resource. Any other error shows a
     * fixed fallback text.
     */
    public static void handleDefaultPatientRecordException(Throwable tr) {
        LogUtils.e(tr);
        if (tr instanceof ResponseException) {
            ResponseException responseException = (ResponseException) tr;
            if (responseException.getStatus().getCode() != 20415) {
                if (!TextUtils.isEmpty(responseException.getStatus().getInfo())) {
                    ToastUtil.showShort(ContextManager.getContext(),
                            responseException.getStatus().getInfo());
                }
            }
        } else if (tr instanceof SocketTimeoutException || tr instanceof ConnectException) {
            ToastUtil.showShort(ContextManager.getContext(), R.string.mi_net_error);
        } else {
            ToastUtil.showShort(ContextManager.getContext(), "网络异常");
        }
    }
}
