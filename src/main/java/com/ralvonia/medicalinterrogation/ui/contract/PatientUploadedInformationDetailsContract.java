/*
 * Contract for the details of what a patient uploaded: the presenter loads it by patient id, and
 * the view receives the PatientUploadedInfo or a failure.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.PatientUploadedInfo;
import com.ralvonia.mvp.presenter.BasePresenter;

public interface PatientUploadedInformationDetailsContract {

    interface IView {

        void getPatientInfoSuccess(PatientUploadedInfo patientUploadedInfo);

        void getPatientInfoFailure();
    }

    interface Presenter extends BasePresenter {

        /**
         * What the patient uploaded for a consultation.
         */
        void getPatientInfo(String patientId);
    }
}
