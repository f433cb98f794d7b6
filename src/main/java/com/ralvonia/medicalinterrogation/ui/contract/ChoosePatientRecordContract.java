/*
 * The presenter loads patient records through a CallBack rather than the view, and deletes one or
 * sets one as default; its view has no progress-bar control and hears of a deleted or edited
 * record.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface ChoosePatientRecordContract {

    interface Presenter extends BasePresenter {
        void loadPatientRecords(CallBack<List<PatientRecord>> callBack);

        void deletePatientRecord(PatientRecord record);

        void setDefaultPatient(PatientRecord record);
    }

    interface IView {
        void deletePatientRecordSuccess(PatientRecord record);

        void editPatientRequestSuccess(PatientRecord record);
    }
}
