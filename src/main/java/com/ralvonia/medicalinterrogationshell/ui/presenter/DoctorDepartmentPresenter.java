/*
 * Loads the department list for the view. It turns on progress, requests departmentHome, unwraps
 * the response with Pretreat::pretreat and hands the list to displayDepartments. The subscription
 * is tracked so that onUnSubscribe can drop it; once it is dropped, neither callback runs, so
 * progress stays as last set.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DepartmentInfo;
import com.ralvonia.medicalinterrogationshell.ui.contract.DoctorDepartmentContract;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DoctorDepartmentPresenter implements DoctorDepartmentContract.Presenter {

    private DoctorDepartmentContract.View view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public DoctorDepartmentPresenter(DoctorDepartmentContract.View view) {
        this.view = view;
    }


    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void loadDepartments() {
        // Progress is turned off in onCompleted and in onError.
        view.showProgress(true);
        // map replaces the raw response with the unwrapped list, and a failure thrown there
        // reaches onError.
        Subscription subscription = ApiClient.getMedicalInterrogationApi().departmentHome()
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<DepartmentInfo>>() {

                    @Override
                    public void onNext(List<DepartmentInfo> info) {
                        view.displayDepartments(info);
                    }

                    @Override
                    public void onCompleted() {
                        // On success onCompleted follows onNext; on failure onError runs instead,
                        // so each path turns progress off exactly once.
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);
                        // Keeps CallBack's shared error handling after the progress reset.
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);
    }
}
