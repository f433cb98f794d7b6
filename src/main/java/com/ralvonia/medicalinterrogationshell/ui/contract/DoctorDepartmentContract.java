package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.net.model.DepartmentInfo;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

import java.util.List;

/**
 * Department sort page: the presenter loads the common departments and the view shows them.
 */
public interface DoctorDepartmentContract {
    interface View extends IProgressBarControl {

        void displayDepartments(List<DepartmentInfo> departments);
    }

    interface Presenter extends BasePresenter {

        void loadDepartments();
    }
}
