/*
 * MVP contract for a combined search. searchAll takes one keyword, and the view gets medicines,
 * questions and news together in one success call, or one failure message.
 */
package com.calvedor.ui.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.calvedor.ui.model.Medicine;
import com.calvedor.ui.model.News;
import com.calvedor.ui.model.Question;

import java.util.List;

public interface SearchNewsAllContract {

    interface IView extends IBaseView {

        /**
         * 疾病查询成功
         */
        void viewDiseaseSearchSuccess(List<Medicine> medicines, List<Question> questions, List<News> news);

        /**
         * A single failure covers the whole combined search, with no indication of which list
         * failed.
         */
        void viewDiseaseSearchFailure(String msg);
    }

    interface IPresenter extends BasePresenter {

        void searchAll(String keyWord);
    }


}
