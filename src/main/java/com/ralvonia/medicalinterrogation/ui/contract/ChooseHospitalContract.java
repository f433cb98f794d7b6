/*
 * Pairs the hospital picker's view and presenter: the presenter offers locating, paged hospital
 * lookup by name, province and city, and exitHospital. The view has success and failure callbacks
 * for location and lookup, and only a success callback for exitHospital.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.Hospital;
import com.ralvonia.medicalinterrogation.entity.NewCity;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * description: 选择医院，机构
 */
public interface ChooseHospitalContract {

    interface IView {

        void iViewLocationSuccess(NewCity newCity);

        void iViewLocationFailure();

        void iViewGetHospitalsSuccess(List<Hospital> datas);

        void iViewGetHospitalsFailure();

        /**
         * hospitalName: the name the check was asked for.
         */
        void iViewexitHospitalSuccess(Hospital hospital, String hospitalName);
    }

    interface Presenter extends BasePresenter {

        void location();

        void getHospitals(String hospitalName, String provinceID, String cityID, int page, int pageSize, boolean showProgress);

        void exitHospital(String hospitalName);
    }
}
