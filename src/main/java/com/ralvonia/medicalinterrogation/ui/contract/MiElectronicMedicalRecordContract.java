/*
 * Declares a paged list of medical records for a user: the presenter refreshes or loads more,
 * deletes by ask id and emails by drug code. The view gets the first page and later pages through
 * separate methods, can turn load-more on or off, and has success and failure callbacks for delete
 * and for email.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.MiElectronicMedicalRecord;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.mvp.ui.baseview.IProgressBarViewControl;

import java.util.List;

public interface MiElectronicMedicalRecordContract {
    interface IView extends IBaseView, IProgressBarControl,IProgressBarViewControl {
        void displayGetElectronicMedicalRecordList(List<MiElectronicMedicalRecord> medicalRecordList);

        void loadMoreFinished(List<MiElectronicMedicalRecord> medicalRecordList);

        void enableLoadMore(boolean enable);

        void deleteSuccess();
        void deleteFailure();
        void sendEmailSuccess();
        void sendEmailFailure();
    }

    interface Presenter extends BasePresenter {
        void refreshGetElectronicMedicalRecordList(String userId);

        void loadMoreGetElectronicMedicalRecordList(String userId);

        void delete(String askId);

        void sendEmail(String drugCode, String email);

    }
}
