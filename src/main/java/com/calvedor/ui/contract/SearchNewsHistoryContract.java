/*
 * MVP contract in which the presenter fetches search words and hot doctor departments as plain
 * string lists. Each fetch is answered by its own success or failure callback on the view.
 */
package com.calvedor.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface SearchNewsHistoryContract {

    interface IView extends IBaseView {

        void viewSearchWordsSuccess(List<String> words);

        void viewSearchWordsFailure(String msg);

        void viewDoctorHotDepartmentSuccess(List<String> departments);

        void viewDoctorHotDepartmentFailure(String msg);
    }

    interface IPresenter extends BasePresenter {

        void searchwordGetWords();

        void doctorHotDepartment();
    }

}
