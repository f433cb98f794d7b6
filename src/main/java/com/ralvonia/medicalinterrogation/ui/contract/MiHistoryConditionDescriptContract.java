/*
 * Links a view that lists a patient archive's earlier condition descriptions with a presenter that
 * fetches them one page at a time.
 */
package com.ralvonia.medicalinterrogation.ui.contract;

import com.ralvonia.medicalinterrogation.entity.MiHistoryConditionDescript;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface MiHistoryConditionDescriptContract {

    interface IView {

        void viewGetHistoryDescriptSuccess(List<MiHistoryConditionDescript> historyConditionDescripts);

        void viewGetHistoryDescriptFailure();
    }

    interface Presenter extends BasePresenter {

        /**
         * One page of a patient archive's earlier condition descriptions.
         */
        void getHistoryDescript(String archiveId, String pageSize, String page);
    }
}
