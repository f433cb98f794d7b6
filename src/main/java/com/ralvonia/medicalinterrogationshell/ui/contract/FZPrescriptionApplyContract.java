/*
 * Contract for the prescription-apply screen: it loads a prescription snapshot by requisition code
 * and then submits an apply request, each with success and failure callbacks.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.mvp.presenter.BasePresenter;

public interface FZPrescriptionApplyContract {

    interface IView{

        void iVewGetSnapshotFailure();

        void iViewGetSnapshotSuccess(PrescriptionBean prescriptionModel);

        void iViewApplySuccess();

        void iViewApplyFailure();
    }

    interface Presenter extends BasePresenter {

        /**
         * fromAddMedicine marks a snapshot load that was started from adding medicine.
         */
        void getPrescriptionSnapshot(String requisitionCode, boolean fromAddMedicine);

        void applyForPrescription(ApplyForPrescription forPrescription);
    }
}
