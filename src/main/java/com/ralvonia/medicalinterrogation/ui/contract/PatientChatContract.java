/*
 * The presenter lists recommended doctors for a patient and a knowledge string, and fetches the
 * latest interrogation for a user and doctor; the view has a success callback with the result and
 * an error callback with a message for each request.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.RecommendDoctorList;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.jk.imlib.net.entity.LatestInterrogation;

public interface PatientChatContract {

    interface Presenter extends BasePresenter {
        void listRecommendDoctor(String patientId, String knowledge);

        void getLatestInterrogationPaient(String userId, String doctorId);
    }

    interface IView extends IProgressBarControl {
        void vListRecommendDoctorSuccess(RecommendDoctorList recommendDoctorList);

        void vListRecommendDoctorError(String msg);

        void vGetLatestInterrogationPaientSuccess(LatestInterrogation latestInterrogation);

        void vGetLatestInterrogationPaientError(String msg);

    }
}
