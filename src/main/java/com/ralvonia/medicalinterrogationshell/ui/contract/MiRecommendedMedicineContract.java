/*
 * MVP contract for a paged list of recommended or used prescriptions. From the list, the Presenter
 * can price a prescription with insurance, copy it, apply for it or check apply conditions. The
 * View callbacks carry the affected ListInfo back, so the view knows which entry each result
 * belongs to.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.MiRecommendedMedicineUsedList;
import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.InsurancePricePrescription;
import com.ralvonia.mvp.presenter.BasePresenter;

public interface MiRecommendedMedicineContract {

    interface Presenter extends BasePresenter {
        /**
         * isNewQuery and requestType go with the keyword search and paging arguments; a new query
         * starts the list over.
         */
        void getPrescriptionList(String tuid, int pageIndex, int pageSize, String keyWords, boolean isNewQuery, int requestType);
        /**
         * prescriptionIndex is returned unchanged in iViewInsurancePriceResult, so the result can
         * be put on the right row.
         */
        void insurancePrice(InsurancePricePrescription insurancePricePrescription,MiRecommendedMedicineUsedList.ListInfo prescriptionModel,int prescriptionIndex);
        void copyPrescription(MiRecommendedMedicineUsedList.ListInfo listInfo);
        void applyForPrescription(ApplyForPrescription forPrescription);
        /**
         * The result comes back as checkApplyConditionSuccess with a status code, or as
         * showOfflineDialog or showDoctorDisableToast.
         */
        void checkApplyCondition(MiRecommendedMedicineUsedList.ListInfo model, int requestType);
    }

    interface IView{
        void getPrescriptionListFailure();

        void getPrescriptionListSuccess(MiRecommendedMedicineUsedList mMiRecommendedMedicineUsedList);

        void iViewInsurancePriceResult(String result, MiRecommendedMedicineUsedList.ListInfo listInfo, int prescriptionIndex);

        void iViewCopyPrescriptionSuccess(String tips,MiRecommendedMedicineUsedList.ListInfo listInfo);

        void iViewApplySuccess();

        void iViewApplyFailure();

        void checkApplyConditionSuccess(MiRecommendedMedicineUsedList.ListInfo listInfo, int status);

        /**
         * identifyId is passed to the dialog together with the entry and its status.
         */
        void showOfflineDialog(MiRecommendedMedicineUsedList.ListInfo listInfo, int status, String identifyId);

        void showDoctorDisableToast(String string);
    }
}
