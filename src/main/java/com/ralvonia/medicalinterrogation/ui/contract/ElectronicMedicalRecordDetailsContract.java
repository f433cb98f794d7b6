/*
 * Declares a medical-record detail screen: the presenter fetches data either by ask id or by type
 * and code, and emails a record by code. The view has separate success and failure callbacks for
 * drug info, for details looked up by ask id, for details looked up by code, and for sending the
 * email.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalDetails;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalPrescriptionDrugInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface ElectronicMedicalRecordDetailsContract {
    interface IView extends IBaseView {
        void viewGetElectronicMedicalDrugSuccess(ElectronicMedicalPrescriptionDrugInfo electronicMedicalPrescriptionDrugInfo);

        void viewGetElectronicMedicalDrugFailure();

        void viewGetElectronicMedicalDetailByAskIdSuccess(ElectronicMedicalDetails electronicMedicalDetails);

        void viewGetElectronicMedicalDetailByAskIdFailure();

        void viewGetElectronicMedicalDetailByCodeSuccess(ElectronicMedicalDetails electronicMedicalDetails);

        void viewGetElectronicMedicalDetailByCodeFailure();

        void viewSendEmailSuccess();

        void viewSendEmailFailure();
    }

    interface Presenter extends BasePresenter {
        void getElectronicMedicalDrugByAskId(String askId);

        void getElectronicMedicalDrugByCode(String type, String code);

        void sendEmail(String code, String email);
    }

}
