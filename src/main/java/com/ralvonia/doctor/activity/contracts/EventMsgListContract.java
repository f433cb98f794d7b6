/*
 * Declares the MVP contract for the 活动 message list of EventMsgBean items. The view shows a first
 * page, appends later pages and toggles load-more. The presenter is driven by a state string
 * rather than a parameter map and has no fetch-all call.
 */
package com.ralvonia.doctor.activity.contracts;

import com.ralvonia.domain.EventMsgBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.mvp.ui.baseview.IProgressBarViewControl;

import java.util.List;

/**
 * description: 活动消息列表契约类
 */
public interface EventMsgListContract {

    /**
     * The presenter decides through enableLoadMore whether pull-up loading stays on after each
     * page.
     */
    interface IView extends IProgressBarControl, IProgressBarViewControl {

        /**
         * 显示活动消息列表
         */
        void displayGetMsgList(List<EventMsgBean> msgBeans);

        /**
         * 加载更多完成
         */
        void loadMoreFinished(List<EventMsgBean> msgBeans);

        /**
         * 允许加载更多
         */
        void enableLoadMore(boolean enable);
    }

    /**
     * state selects the activities to list.
     */
    interface Presenter extends BasePresenter {

        // 上拉加载更多
        void loadMoreGetMsgList(String state);

        // 下拉刷新
        void refreshGetMsgList(String state);
    }
}
