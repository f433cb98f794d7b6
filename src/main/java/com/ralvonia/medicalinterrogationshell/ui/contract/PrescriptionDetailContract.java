/*
 * Contracts for the prescription detail screens: a base PrescriptionView that gets prescription
 * and order status, compliance and non-compliance variants, an edit listener, and the callback
 * interface the drug adapter uses. Presenters load, price, copy, apply for and update
 * prescriptions. Results return through the matching view interfaces.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.InsurancePricePrescription;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

public interface PrescriptionDetailContract {

    /**
     * Base view shared by the detail, compliance and non-compliance screens.
     */
    interface PrescriptionView {
        void updateUi(PrescriptionBean prescriptionBean, OrderStatusBean statusBean);
    }

    interface CompliancePrescriptionView extends PrescriptionView {
        void startOrderSubmit(String prescriptionCode);
    }

    /**
     * Three notifications with no arguments for the minus, edit and add actions on an amount.
     */
    interface PrescriptionEdit {
        void minusChange();
        void editChange();
        void addChange();
    }

    /**
     * Adds a default patient record step: queryDefaultRecord on the presenter is answered by
     * setDefaultRecord or getDefaultRecordFailure.
     */
    interface UnCompliancePrescriptionView extends PrescriptionView {
        void getDefaultRecordFailure();

        void setDefaultRecord(PatientRecord defaultRecord);

        void startOrderSubmit(String prescriptionCode);
    }

    /**
     * Implemented by the screen that hosts SeePrescriptionDetailAdapter. The adapter calls
     * updatePrice after every plus, minus or dialog change to an item's amount.
     */
    interface PrescriptionFragmentView {
        boolean checkPrescriptionApply();

        void commit(String deliveryTime);

        void updatePrice();
    }

    /**
     * Combines the base prescription view with progress control and the callbacks for pricing,
     * copying and applying.
     */
    interface View extends PrescriptionView, IProgressBarControl {
        void getPrescriptionDetailFailure();

        void iViewInsurancePriceResult(String result);

        void iViewCopyPrescriptionSuccess(String tips);

        void iViewCopyPrescriptionError();

        void iViewApplySuccess();

        void iViewApplyFailure();

        /**
         * status is the result code of Presenter.checkApplyCondition for the given prescription.
         */
        void checkApplyConditionSuccess(PrescriptionBean prescriptionBean, int status);

        void showOfflineDialog(PrescriptionBean prescriptionBean, int status,String identifyId);

        void showDoctorDisableToast(String identifyId);
    }

    interface Presenter extends BasePresenter {
        void loadPrescriptionAndOrderStatus(String doctorCode, String requisitionCode, boolean isInterrogationContinue);

        void insurancePrice(InsurancePricePrescription insurancePricePrescription);

        void copyPrescription(String requisitionCode);

        void applyForPrescription(ApplyForPrescription forPrescription);

        void checkApplyCondition(PrescriptionBean prescriptionBean, int requestType);
    }

    /**
     * Extending the outer contract adds no methods, since it declares only nested types; the
     * working member is updatePrescription.
     */
    interface CompliancePrescriptionPresenter extends PrescriptionDetailContract, BasePresenter {
        void updatePrescription(PrescriptionBean prescriptionBean,PatientRecord patientRecord,String deliveryTime);
    }

    /**
     * Same update method as the compliance presenter, plus a default-record lookup.
     */
    interface UnCompliancePrescriptionPresenter extends PrescriptionDetailContract, BasePresenter {
        void queryDefaultRecord();

        void updatePrescription(PrescriptionBean prescriptionBean,PatientRecord patientRecord,String deliveryTime);
    }
}
