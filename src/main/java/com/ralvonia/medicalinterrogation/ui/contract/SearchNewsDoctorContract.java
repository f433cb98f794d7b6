/*
 * Base doctor-search contract, extended by the department search: the presenter requests doctors
 * with search params and a clearOld flag, and the view gets the list or a failure message and can
 * set its filter view.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.DoctorList;
import com.ralvonia.medicalinterrogation.net.model.SearchDoctorParams;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface SearchNewsDoctorContract {
    interface IView extends IBaseView {
        void viewDoctorListAllSuccess(DoctorList doctorList);

        void viewDoctorListAllFailure(String message);

        void setFilterView();
    }

    interface IPresenter extends BasePresenter {
        void doctorListAll(boolean clearOld, SearchDoctorParams params);
    }
}
