/*
 * Contract for fetching every prescription of a consultation by doctor, patient, flag and
 * requisition codes, with one success and one failure callback.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.FZResumeAllPre;
import com.ralvonia.mvp.presenter.BasePresenter;

public interface FZConsultPrescriptContract {

    interface IView {

        void viewGetAllPrescriptionFailure();

        void viewGetAllPrescriptionSuccess(FZResumeAllPre resumeAllPre);
    }

    interface Presenter extends BasePresenter {

        /**
         * The result comes back only through the two IView callbacks.
         */
        void getAllPrescription(String dcode, String pcode, String flag, String requisitionCode);
    }
}
