/*
 * Contract for a paged hospital list filtered by hospital type, returned as a list or as an error
 * message.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.MiHospitalList;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

import java.util.List;

public interface MiHospitalListContract {
    interface IView extends IProgressBarControl {

        void viewGetHospitalSuccess(List<MiHospitalList> list);

        void viewGetHospitalError(String errorMsg);
    }

    interface Presenter extends BasePresenter {
        /**
         * Paging is by index and size; what counts as the first page index is left to the
         * implementation.
         */
        void getHospitalList(int hospitalType, int pageIndex, int pageSize);
    }
}
