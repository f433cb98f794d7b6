/*
 * Contract for the patient health information screen: the presenter loads a record's details and
 * its medical record by archive id, and saves changes through updateRecord or updateMedicalRecord.
 * Each call has a matching success and failure method on the view, and only the medical record
 * success carries an extra flag.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.PatientMedicalRecord;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface MiHealthInfomationContract {

    interface IView extends IBaseView {

        void viewGetRecordDetailsByArchiveIdSuccess(PatientRecord record);

        void viewGetRecordDetailsByArchiveIdFailure();

        /**
         * isReplace is handed back as the caller passed it.
         */
        void viewGetPatientMedicalRecordSuccess(PatientMedicalRecord medicalRecord, boolean isReplace);

        void viewGetPatientMedicalRecordFailure();

        void viewUpdateRecordSuccess();

        void viewUpdateRecordFailure();

        void viewUpdateMedicalRecordSuccess();

        void viewUpdateMedicalRecordFailure();
    }

    interface Presenter extends BasePresenter {

        void getRecordDetailsByArchiveId(String archiveId);

        void getPatientMedicalRecord(String archiveId, boolean isReplace);

        void updateRecord(PatientRecord record);

        void updateMedicalRecord(PatientRecord record);
    }
}
