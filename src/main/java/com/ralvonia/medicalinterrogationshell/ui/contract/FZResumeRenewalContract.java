/*
 * Contract for loading a patient's renewal history by doctor and patient code, delivered as a list
 * or as a failure callback.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.FZResumeRenewal;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface FZResumeRenewalContract {

    interface IView{
        void viewGetResumeRenewalFailure();

        void viewGetResumeRenewalSuccess(List<FZResumeRenewal> fzResumeRenewals);
    }

    interface Presenter extends BasePresenter{
        void getResumeRenewal(String dcode, String pcode);
    }
}
