/*
 * The presenter fetches one patient record by patient id and the progress-bar view receives it; no
 * failure callback is declared.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

public interface MiPatientDetailContract {
    interface IView extends IProgressBarControl {
        void viewGetPatientRecordDetailSuccess(PatientRecord patientRecord);
    }

    interface Presenter extends BasePresenter {
        void getPatientRecord(String patientId);
    }
}
