/*
 * Declares a consult-history screen: the presenter pages the history for a user and doctor,
 * deletes entries by drug code and ask codes, and fetches the Im state for a doctor, and the view
 * has a success and a failure callback for each of these three requests.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.ConsultHistoryDetail;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.util.List;

public interface ConsultHistoryExpertContract {
    interface IView{
        void viewGetConsultHistoryFailure();
        void viewGetConsultHistorySuccess(List<ConsultHistoryDetail> historyDetails);
        void viewDeleteFailure();
        void viewDeleteSuccess();
        void viewGetImStateSuccess(LatestInterrogation state);
        void viewGetImStateFailure();
    }
    interface Presenter extends BasePresenter{
        void getConsultHistory(String userId, String doctorId, int pageNo, int pageSize, boolean isClearOld);
        void deleteConsultHistory(String drugCode, List<String> askCode);
        void getImState(String doctorId);
    }
}
