/*
 * MVP contract covering the three per-category searches without the combined disease search. News,
 * questions and medicines each have one presenter method and a matching success and failure
 * callback on the view.
 */
package com.calvedor.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.calvedor.ui.model.Medicine;
import com.calvedor.ui.model.News;
import com.calvedor.ui.model.Question;

import java.util.List;

public interface SearchNewsOtherContract {

    interface IView extends IBaseView {

        /**
         * 查询资讯成功
         */
        void viewSearchNewsNewsSuccess(List<News> newsList);

        /**
         * 查询资讯失败
         */
        void viewSearchNewsNewsFailure(String msg);

        /**
         * 查询百科成功
         */
        void viewSearchNewsQuestionSuccess(List<Question> questionList);

        /**
         * 查询百科失败
         */
        void viewSearchNewsQuestionFailure(String msg);

        /**
         * 查询药品成功
         */
        void viewSearchNewsMedicineSuccess(List<Medicine> medicineList);

        /**
         * 查询药品失败
         */
        void viewSearchNewsMedicineFailure(String msg);
    }

    interface IPresenter extends BasePresenter {

        void searchNewsNews(int contentType, int contentId, String keyword, int type);

        void searchNewsQuestion(int contentType, int contentId, String keyword, int type);

        /**
         * The last parameter is named sortType here but type in the other two methods. Its
         * position and int type are the same, so callers pass it the same way.
         */
        void searchNewsMedicine(int contentType, int contentId, String keyword, int sortType);
    }


}
