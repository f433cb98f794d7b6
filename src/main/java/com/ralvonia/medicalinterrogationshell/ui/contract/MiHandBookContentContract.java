package com.ralvonia.medicalinterrogationshell.ui.contract;

import com.ralvonia.medicalinterrogation.entity.MiHandBook;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;

/**
 * Medical handbook entry: the presenter fetches the content of one category, the view shows it.
 */
public interface MiHandBookContentContract {
    interface IView extends IProgressBarControl {

        void getHandBookContentSuccess(MiHandBook handBook);

        void getHandBookContentError();
    }

    interface Presenter extends BasePresenter {

        void getHandBookContent(String categoryCode);
    }
}
