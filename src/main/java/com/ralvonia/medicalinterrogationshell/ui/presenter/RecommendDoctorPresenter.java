package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.medicalinterrogationshell.ui.contract.RecommendDoctorContract;

/**
 * Recommended doctors need no request; there is nothing to cancel.
 */
public class RecommendDoctorPresenter implements RecommendDoctorContract.Presenter {

    private RecommendDoctorContract.IView view;

    public RecommendDoctorPresenter(RecommendDoctorContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
    }
}
