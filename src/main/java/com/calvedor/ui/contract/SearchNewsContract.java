/*
 * MVP contract joining three per-category searches with a combined one. Each of the news, question
 * and medicine searches answers through its own success and failure pair on the view.
 * diseaseSearch answers through the pair that delivers all three lists at once.
 */
package com.calvedor.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.calvedor.ui.model.Medicine;
import com.calvedor.ui.model.News;
import com.calvedor.ui.model.Question;

import java.util.List;

public interface SearchNewsContract {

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

        /**
         * 疾病查询成功
         */
        void viewDiseaseSearchSuccess(List<Medicine> medicines, List<Question> questions, List<News> news);

        /**
         * Only the combined search reports here; its message does not say which of the three lists
         * could not be loaded.
         */
        void viewDiseaseSearchFailure(String msg);
    }

    interface IPresenter extends BasePresenter {

        /**
         * All three category searches take the same content type, content id, keyword and type
         * arguments, so switching category changes only which method is called.
         */
        void searchNewsNews(int contentType, int contentId, String keyword, int type);

        void searchNewsQuestion(int contentType, int contentId, String keyword, int type);

        void searchNewsMedicine(int contentType, int contentId, String keyword, int type);

        void diseaseSearch(String keyWord);
    }


}
