package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.DoctorReceptionInfo;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 医生近两天的接诊时间表
 */
public interface ReceptionTimeContract {

    interface IView {

        void showProgress(boolean show);

        void viewGetRecent2DayReceptionTimeSuccess(DoctorReceptionInfo receptionInfo);

        void viewGetRecent2DayReceptionTimeFailure(String msg);
    }

    interface Presenter extends BasePresenter {

        void getRecent2DayReceptionTime(String doctorId);
    }
}
