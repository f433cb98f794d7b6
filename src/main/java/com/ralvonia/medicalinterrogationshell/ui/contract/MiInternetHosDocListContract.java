package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.DocListModel;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * Doctors of one internet hospital department, fetched a page at a time.
 */
public interface MiInternetHosDocListContract {
    interface IView {

        void viewGetDocListSuccess(DocListModel listModel);

        void viewGetDocListError();
    }

    interface Presenter extends BasePresenter {

        void getDocList(String hospitalCode, String position, int page, int limit, boolean isProgress);
    }
}
