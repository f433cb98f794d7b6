/*
 * Declares the MVP contract for the 续方 message list. The view can show progress, replace its list
 * with a first page, append a later page and switch load-more on or off. The presenter is asked
 * for all messages, a refresh or the next page.
 */
package com.ralvonia.doctor.activity.contracts;

import com.ralvonia.domain.MsgInfoListBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.mvp.ui.baseview.IProgressBarViewControl;

import java.util.HashMap;
import java.util.List;

/**
 * description: 续方消息列表契约类
 */
public interface ContinueMsgListContract {

    /**
     * The view receives whole pages. displayGetMsgList replaces the list after a refresh, and
     * loadMoreFinished adds each later page.
     */
    interface IView extends IProgressBarControl, IProgressBarViewControl {

        /**
         * 显示续方消息列表
         */
        void displayGetMsgList(List<MsgInfoListBean.ListBean> msgBeans);

        /**
         * 加载更多完成
         */
        void loadMoreFinished(List<MsgInfoListBean.ListBean> msgBeans);

        /**
         * 允许加载更多
         */
        void enableLoadMore(boolean enable);
    }

    /**
     * parames name the messages to list; the presenter adds the paging to them.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取所有的信息
         */
        void getRemindMsgList();

        // 上拉加载更多
        void loadMoreGetMsgList(HashMap<String, Object> parames);

        // 下拉刷新
        void refreshGetMsgList(HashMap<String, Object> parames);
    }
}
