/*
 * Pairs a progress-capable view, which receives either the reception info or a failure message,
 * with a presenter that fetches that info for one doctor id.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.DoctorReceptionInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

/**
 * A doctor's reception times for the next two days.
 */
public interface ReceptionTimeContract {
    interface IView extends IProgressBarControl {

        void viewGetRecent2DayReceptionTimeSuccess(DoctorReceptionInfo receptionInfo);

        void viewGetRecent2DayReceptionTimeFailure(String msg);
    }

    interface Presenter extends BasePresenter {

        void getRecent2DayReceptionTime(String doctorId);
    }
}
