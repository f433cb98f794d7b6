/*
 * Adds a department step to the doctor search: the presenter also loads department data and the
 * view also shows a window from a list of FirstDepartment.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.FirstDepartment;

import java.util.List;

public interface SearchDoctorFromDepartmentContract {
    interface IView extends SearchNewsDoctorContract.IView {
        void initAndShowDepartmentWindow(List<FirstDepartment> departments);

    }

    interface IPresenter extends SearchNewsDoctorContract.IPresenter {
        void getDepartmentData();
    }
}
