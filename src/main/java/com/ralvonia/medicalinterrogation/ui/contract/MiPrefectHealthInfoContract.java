/*
 * Contract for finishing a patient's health information: the presenter saves by an integer type,
 * and the view only learns of success.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * description: 完善就诊人的健康信息
 */
public interface MiPrefectHealthInfoContract {

    interface IView {

        void saveFinishSuccess();
    }

    interface Presenter extends BasePresenter {

        void saveFinish(int type);
    }
}
