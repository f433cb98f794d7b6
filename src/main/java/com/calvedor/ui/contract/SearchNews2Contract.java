/*
 * MVP contract for related keyword lookup: the presenter takes a type and a keyword, and the view
 * receives the RelatedKeyWord list or a failure message.
 */
package com.calvedor.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.calvedor.ui.model.RelatedKeyWord;

import java.util.List;

public interface SearchNews2Contract {

    interface IView extends IBaseView {

        void viewSearchRelatedWordSuccess(List<RelatedKeyWord> relatedKeyWords);

        void viewSearchRelatedWordFailure(String msg);
    }

    interface IPresenter extends BasePresenter {

        void getSearchRelatedWord(String type, String keyword);
    }

}
