/*
 * Contract for a continued-prescription request: load apply info for an archive and submit the
 * request, with a success callback for each step.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.MiApplyInfo;
import com.ralvonia.medicalinterrogation.net.model.ApplyContinueDeliver;
import com.ralvonia.mvp.presenter.BasePresenter;

public interface MiApplyContinueContract {
    interface IView{
        void iViewGetApplyInfoSuccess(MiApplyInfo applyInfo);

        void iViewSubmitApplySuccess();
    }


    interface Presenter extends BasePresenter {
        /**
         * archivesId identifies the record the request continues from; submitApplyPrescription
         * sends the filled-in ApplyContinueDeliver.
         */
        void getApplyInfo(String archivesId);
        void submitApplyPrescription(ApplyContinueDeliver applyContinueDeliver);
    }
}
