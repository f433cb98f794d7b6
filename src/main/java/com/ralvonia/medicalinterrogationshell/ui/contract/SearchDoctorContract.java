/*
 * Declares the view and presenter roles for doctor search; the presenter reads, adds and deletes
 * stored search-history records and reports the highest stored record id.
 */
package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.database.entity.DepartmentDoctorSearchHistory;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface SearchDoctorContract {

    interface View {

    }

    interface Presenter extends BasePresenter {

        List<DepartmentDoctorSearchHistory> querySearchHistoryData();

        void testQuery(int count);

        void deletedAllData();

        void deletedData(String listType);

        void addHistoryData(String history);

        long queryMaxId();
    }
}
