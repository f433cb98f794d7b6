/*
 * Declares the callbacks between a medication-suggestion screen and its presenter. The presenter
 * fetches suggestions for a doctor and a medication. The view receives the completed doctor, the
 * suggestion list, or an error message with a flag saying whether a retry is offered. List
 * adapters send navigation requests back through the listener interfaces.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.FZMutUseMedicinalBean;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface UseMedicinalContract {

    interface IView {
        void viewCompleteDoctor(DoctorInfo doctorInfo);

        void viewGetUseMedSuggestionSuccess(List<FZMutUseMedicinalBean> useMedicinals);

        void viewGetUseMedSuggestionFail(String errorMessage, boolean isToRetry);

        void viewOpenDoctorDetail(String doctorId);

        void viewSetBatchCode(String batchCode);
    }

    /**
     * Adds opening a sub-list for one medication on top of the prescription-detail navigation that
     * every adapter listener supports.
     */
    interface IUseMedicinalAdapterListener extends IAdapterListener {
        void viewOpenMutSubUseMedicinalActivity(String useMedicinal);
    }

    interface IAdapterListener {
        void viewOpenPrescriptionDetailActivity(String prescriptionId, String doctorId, String
                families);
    }

    interface Presenter extends BasePresenter {

        void getUseMedSuggestionByDoctorId(String doctorId, String useMedicinal);

        void getUseMedSuggestion(String useMedicinal, String doctorId);

    }
};
