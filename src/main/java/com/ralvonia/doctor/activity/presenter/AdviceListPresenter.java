/*
 * Loads the logged-in user's advice messages ten at a time and stores reminder times returned by
 * the remind endpoint. refreshGetMsgList resets to page 1 and replaces the view's list, while
 * loadMoreGetMsgList advances the shared pageNo counter and appends, so a refresh is expected
 * before paging. Every request's Subscription goes into one CompositeSubscription, and
 * onUnSubscribe clears it so pending callbacks stop reaching the view.
 */
package com.ralvonia.doctor.activity.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.NetUtils;

import com.app.util.SharedPreferencesUtil;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.activity.contracts.AdviceListContract;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.domain.AdviceMsgBean;
import com.ralvonia.domain.RemindBean;
import com.ralvonia.recevier.getui.NotificationParamsUtil;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AdviceListPresenter implements AdviceListContract.Presenter {
    private AdviceListContract.IView view;
    /**
     * Requested page size, and also the threshold that updateLoadMoreState compares each returned
     * page against.
     */
    private final int pageSize = 10;
    /**
     * 1-based page of the latest request; it starts at 0, so a load-more with no prior refresh
     * asks for page 1.
     */
    private int pageNo;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public AdviceListPresenter(AdviceListContract.IView thisView) {
        view = thisView;
    }

    @Override
    public void onUnSubscribe() {
        // clear() unsubscribes every pending request but, unlike unsubscribe(), leaves the
        // composite usable for later requests.
        subscriptions.clear();
    }

    /**
     * 根据每页返回的记录，更新加载更多的状态
     */
    private void updateLoadMoreState(int currentCount) {
        // Passes true only when the page came back short: 7 records gives 7 < 10, which is true; a
        // full page of 10 gives false.
        view.enableLoadMore(currentCount < pageSize);
    }

    @Override
    public void refreshGetMsgList() {
        // With no connection the view gets netError, no request is made and pageNo keeps its old
        // value.
        if (!NetUtils.isNetAvailable(ContextManager.getContext())) {
            view.netError();
            return;
        }

        pageNo = 1;

        // Each raw response is mapped through Pretreat.pretreat into the list the callback
        // receives, and the user id comes from the current account.
        Subscription subscription = ApiClient.getAdviceMsgApi()
                .getMsg(pageSize, pageNo, AccountService.getInstance().getUserInfo().getUserid())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<AdviceMsgBean>>() {
                    @Override
                    public void onNext(List<AdviceMsgBean> adviceMsgBeen) {
                        updateLoadMoreState(adviceMsgBeen.size());
                        view.displayGetMsgList(adviceMsgBeen);
                        view.dismissProgressBarView();
                        // An empty first page is still handed to displayGetMsgList before noData
                        // is signalled.
                        if (adviceMsgBeen.size() <= 0) {
                            view.noData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.netError();
                    }

                    // RxJava calls onCompleted only when the stream ends without error, so the
                    // progress indicator is hidden here and not after a failure.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadMoreGetMsgList() {
        // Pre-increments pageNo, so the counter already names the requested page while the call is
        // in flight.
        Subscription subscription = ApiClient.getAdviceMsgApi()
                .getMsg(pageSize, ++pageNo, AccountService.getInstance().getUserInfo().getUserid())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<AdviceMsgBean>>() {
                    @Override
                    public void onNext(List<AdviceMsgBean> adviceMsgBeen) {
                        updateLoadMoreState(adviceMsgBeen.size());
                        view.loadMoreFinished(adviceMsgBeen);
                    }

                    // Rolls pageNo back so the next load-more asks for the same page again; the
                    // view is not told of this failure.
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
        // Sends the request NotificationParamsUtil.handle builds from this presenter's constant
        // argument, then stores each returned reminder's system time under its subject.
        Subscription subscription = ApiClient.getAdviceMsgApi()
                .remind(NotificationParamsUtil.handle("2"))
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
     * Skips null beans and beans whose system time is null or empty, so no blank time is written
     * to preferences.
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
