package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * Recommended doctors: the list arrives with the screen's intent, so nothing is requested.
 */
public interface RecommendDoctorContract {
    interface IView {
    }

    interface Presenter extends BasePresenter {
    }
}
