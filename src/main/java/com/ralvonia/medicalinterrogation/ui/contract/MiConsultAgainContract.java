/*
 * Connects a view that shows recommended doctors with a presenter that loads them by archive and
 * department id; failures reach the view as a message string.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.RecommendDoctorList;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface MiConsultAgainContract {

    interface IView extends IBaseView {

        void viewListRecommendDoctorSuccess(RecommendDoctorList recommendDoctorList);

        void viewListRecommendDoctorError(String message);
    }

    interface Presenter extends BasePresenter {

        /**
         * Recommended doctors for a patient archive within a department.
         */
        void listRecommendDoctor(String archiveId, String departmentId);
    }
}
