/*
 * Declares the view and presenter pair for a list of advice messages. The presenter offers a first
 * load, a pull-down refresh and load-more. The view receives a full list, an appended page and a
 * switch that turns load-more on or off. It also gets progress bar controls from the two
 * interfaces it extends.
 */
package com.ralvonia.doctor.activity.contracts;

import com.ralvonia.domain.AdviceMsgBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.mvp.ui.baseview.IProgressBarViewControl;

import java.util.List;

/**
 * description: 医嘱列表契约类
 */
public interface AdviceListContract {

    interface IView extends IProgressBarControl, IProgressBarViewControl {

        /**
         * 显示医嘱消息列表
         * @param adviseMsgBeans
         */
        void displayGetMsgList(List<AdviceMsgBean> adviseMsgBeans);

        /**
         * 加载更多完成
         * @param adviseMsgBeans
         */
        void loadMoreFinished(List<AdviceMsgBean> adviseMsgBeans);

        /**
         * 允许加载更多
         */
        void enableLoadMore(boolean enable);
    }


    interface Presenter extends BasePresenter {

        /**
         * 获取所有的信息
         */
        void getRemindMsgList();

        // 上拉加载更多
        void loadMoreGetMsgList();

        // 下拉刷新
        void refreshGetMsgList();

    }
}
