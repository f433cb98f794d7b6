/*
 * Pages through messages from the listPage endpoint using a filter map from the caller, ten per
 * page, and stores reminder times from the remind endpoint. Refresh and load-more both put limit
 * and page into the caller's map before the request, so the map is changed in place and can be
 * reused across calls. refreshGetMsgList starts again at page 1 and replaces the list, while
 * loadMoreGetMsgList moves pageNo forward and appends, rolling it back when the page fails or
 * arrives without a list. onUnSubscribe clears the one CompositeSubscription that holds every
 * request.
 */
package com.ralvonia.doctor.activity.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.NetUtils;

import com.app.util.SharedPreferencesUtil;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.activity.contracts.DiscountMsgListContract;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.domain.MsgInfoListBean;
import com.ralvonia.domain.RemindBean;
import com.ralvonia.recevier.getui.NotificationParamsUtil;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DiscountMsgListPresenter implements DiscountMsgListContract.Presenter {
    private DiscountMsgListContract.IView view;
    /**
     * Page size sent as limit and compared against each returned page's record count.
     */
    private final int pageSize = 10;
    /**
     * Page of the latest request; the default 0 means a load-more without a refresh requests page
     * 1.
     */
    private int pageNo;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public DiscountMsgListPresenter(DiscountMsgListContract.IView thisView) {
        view = thisView;
    }

    @Override
    public void onUnSubscribe() {
        // clear() stops pending callbacks but lets the composite accept new subscriptions
        // afterwards.
        subscriptions.clear();
    }

    /**
     * 根据每页返回的记录，更新加载更多的状态
     */
    private void updateLoadMoreState(int currentCount) {
        // Gives true only when fewer than 10 records came back: 9 gives true, 10 gives false.
        view.enableLoadMore(currentCount < pageSize);
    }

    @Override
    public void refreshGetMsgList(HashMap<String, Object> parames) {
        // Offline, the view gets netError and neither pageNo nor the caller's map is changed.
        if (!NetUtils.isNetAvailable(ContextManager.getContext())) {
            view.netError();
            return;
        }

        pageNo = 1;
        // Writes into the caller's map, so whatever limit and page it held before are replaced.
        parames.put("limit", pageSize);
        parames.put("page", pageNo);

        Subscription subscription = ApiClient.getAdviceMsgApi()
                .listPage(parames)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<MsgInfoListBean>() {
                    @Override
                    public void onNext(MsgInfoListBean discountMsgBeen) {
                        // A null list is treated as a failure and shown as netError.
                        if (discountMsgBeen.getList() != null) {
                            updateLoadMoreState(discountMsgBeen.getList().size());
                            view.displayGetMsgList(discountMsgBeen.getList());
                            view.dismissProgressBarView();
                            // An empty page reaches displayGetMsgList first, then noData.
                            if (discountMsgBeen.getList().size() <= 0) {
                                view.noData();
                            }
                        } else {
                            view.netError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.netError();
                    }

                    // Runs only when the request finishes without error, so progress is hidden on
                    // success alone.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadMoreGetMsgList(HashMap<String, Object> parames) {
        parames.put("limit", pageSize);
        // pageNo is raised before the request, so it already holds the requested page; after a
        // refresh this sends page 2.
        parames.put("page", ++pageNo);
        Subscription subscription = ApiClient.getAdviceMsgApi()
                .listPage(parames)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<MsgInfoListBean>() {
                    @Override
                    public void onNext(MsgInfoListBean discountMsgBeen) {
                        // A response without a list undoes the increment so the next load-more
                        // repeats this page.
                        if (discountMsgBeen.getList() != null) {
                            updateLoadMoreState(discountMsgBeen.getList().size());
                            view.loadMoreFinished(discountMsgBeen.getList());
                        } else {
                            pageNo--;
                        }
                    }

                    // Undoes the increment on failure as well; this path also covers being
                    // offline, since no connection check runs first.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // load more fail
                        pageNo--;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getRemindMsgList() {
        // Requests reminders with this presenter's own constant argument to
        // NotificationParamsUtil.handle and saves each system time under the reminder's subject.
        Subscription subscription = ApiClient.getAdviceMsgApi()
                .remind(NotificationParamsUtil.handle("4"))
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<RemindBean>>() {
                    @Override
                    public void onNext(List<RemindBean> remindBeen) {
                        for (RemindBean remindBean : remindBeen) {
                            saveRemindTime(remindBean, remindBean.getSubject());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Ignores null beans and null or empty system times, so only real times are passed to
     * SharedPreferencesUtil.
     */
    private void saveRemindTime(RemindBean remindBean, String remind) {
        if (remindBean == null) {
            return;
        }
        if (TextUtils.isEmpty(remindBean.getSystemTime())) {
            return;
        }
        SharedPreferencesUtil.setRemindSystemTime(remindBean.getSystemTime(), remind);
    }

}
