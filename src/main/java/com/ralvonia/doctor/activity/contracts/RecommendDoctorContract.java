/*
 * Declares the MVP contract for the 推荐专家 list. The view shows a first page of RecommendDoctor
 * items, appends later pages and toggles load-more.
 */
package com.ralvonia.doctor.activity.contracts;

import com.ralvonia.domain.RecommendDoctor;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.mvp.ui.baseview.IProgressBarViewControl;

import java.util.List;

/**
 * description: 推荐专家列表契约类
 */
public interface RecommendDoctorContract {

    interface IView extends IProgressBarControl, IProgressBarViewControl {

        /**
         * 显示第一页
         */
        void displayRecommendDoctor(List<RecommendDoctor> recommendDoctors);

        /**
         * 加载更多完成
         */
        void loadMoreFinished(List<RecommendDoctor> recommendDoctors);

        /**
         * 允许加载更多
         */
        void enableLoadMore(boolean enable);
    }

    /**
     * Both calls take no arguments, so the paging position is kept by the presenter and never
     * passed by the view.
     */
    interface Presenter extends BasePresenter {

        // 下拉刷新
        void refreshRecommendDoctor();

        // 上拉加载更多
        void loadMoreRecommendDoctor();
    }
}
