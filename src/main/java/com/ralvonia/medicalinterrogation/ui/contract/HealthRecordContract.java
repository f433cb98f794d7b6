/*
 * The presenter fetches the default patient record; the view, without progress-bar control,
 * updates its UI with a record or sets one as default.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.mvp.presenter.BasePresenter;

public interface HealthRecordContract {
    interface IView {

        void viewUpdateUi(PatientRecord patientRecord);

        void setDefaultRecord(PatientRecord patientRecord);
    }

    interface Presenter extends BasePresenter {

        void getDefaultPatientRecord();
    }
}
