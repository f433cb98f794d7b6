/*
 * Pairs a presenter that loads an appraisal by ask id or submits a new one with a progress-bar
 * view that shows the loaded info and is told when a submit succeeded.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.AppraisesInfoList;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

public interface AppraiseContract {
    interface Presenter extends BasePresenter {
        void loadAppraiseDetail(String askId);

        void submitAppraise(String doctorId, String askId, String score, String content, String selectedTags);
    }

    interface IView extends IProgressBarControl {
        void displayAppraiseInfo(AppraisesInfoList.AppraisesInfo appraisesInfo);

        void appraiseSuccess();
    }
}
