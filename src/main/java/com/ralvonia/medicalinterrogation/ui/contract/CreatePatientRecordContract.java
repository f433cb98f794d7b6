/*
 * Contract for creating or editing a patient record: the presenter takes name, card id, sex,
 * relation and address fields, queries the relation options, and converts between Date and String.
 * The view receives the finished record, the relation list to set up, or a list for an options
 * picker.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.CommonInputTags;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

import java.util.Date;
import java.util.List;

public interface CreatePatientRecordContract {
    interface IView extends IProgressBarControl {
        void success(PatientRecord record);

        void initRelations(List<CommonInputTags> option2Items);

        void showOptionsPicker(List<CommonInputTags> option2Items);
    }

    interface Presenter extends BasePresenter {
        void createPatient(String realName, String cardId, Sex sex, CommonInputTags relation,
                           String provinceCity, String address);

        /**
         * Takes the existing record first, then the same fields as createPatient.
         */
        void editPatient(PatientRecord commonPatient, String realName, String cardId, Sex sex,
                         CommonInputTags relation, String provinceCity, String address);

        void queryRelations(boolean show);

        String parseToDateString(Date date);

        Date parseToDate(String dateStr);
    }
}
