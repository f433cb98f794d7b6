/*
 * The presenter asks for an ask detail by ask, user and doctor id; the view gets a MiAskDetail on
 * success or a no-argument failure call.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.MiAskDetail;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface MiProblemDetailsContract {

    interface IView extends IBaseView {

        void viewGetAskDetailSuccess(MiAskDetail askDetail);

        void viewGetAskDetailFailure();

    }

    interface Presenter extends BasePresenter {

        void getAskDetail(String askId, String userId, String doctorId);

    }

}
