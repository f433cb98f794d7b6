/*
 * Pages through a list from the listActivity endpoint ten records at a time, filtered by a state
 * string the caller passes on every call. refreshGetMsgList resets pageNo to 1 and replaces the
 * view's list, while loadMoreGetMsgList advances pageNo and appends, rolling it back when a page
 * fails or comes back null. Every subscription is held in one CompositeSubscription that
 * onUnSubscribe clears.
 */
package com.ralvonia.doctor.activity.presenter;

import cn.ralvonia.api.utils.NetUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.activity.contracts.EventMsgListContract;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.domain.EventMsgBean;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class EventMsgListPresenter implements EventMsgListContract.Presenter {
    private EventMsgListContract.IView view;
    /**
     * Sent as the page size and used by updateLoadMoreState as the full-page threshold.
     */
    private final int pageSize = 10;
    /**
     * Page of the latest request; starting from 0, a load-more before any refresh fetches page 1.
     */
    private int pageNo;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    String keyword = "";

    public EventMsgListPresenter(EventMsgListContract.IView thisView) {
        view = thisView;
    }

    @Override
    public void onUnSubscribe() {
        // Stops pending requests and keeps the composite usable for new ones.
        subscriptions.clear();
    }

    /**
     * 根据每页返回的记录，更新加载更多的状态
     */
    private void updateLoadMoreState(int currentCount) {
        // True only when the page is short: 3 records gives 3 < 10, true; 10 records gives false.
        view.enableLoadMore(currentCount < pageSize);
    }

    @Override
    public void refreshGetMsgList(String state) {
        // Offline, the view is told netError and pageNo is left as it was.
        if (!NetUtils.isNetAvailable(ContextManager.getContext())) {
            view.netError();
            return;
        }

        pageNo = 1;

        // The state string is passed through unchanged, so refresh and load-more must get the same
        // value to page one filtered list.
        Subscription subscription = ApiClient.getAdviceMsgApi()
                .listActivity(state, pageSize, pageNo)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<EventMsgBean>>() {
                    @Override
                    public void onNext(List<EventMsgBean> eventMsgBeen) {
                        // A null list counts as a failure and is reported as netError.
                        if (eventMsgBeen != null) {
                            updateLoadMoreState(eventMsgBeen.size());
                            view.displayGetMsgList(eventMsgBeen);
                            view.dismissProgressBarView();
                            // An empty list is displayed first and then noData is signalled.
                            if (eventMsgBeen.size() <= 0) {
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

                    // Called only when the stream ends without error, so progress is hidden on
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
    public void loadMoreGetMsgList(String state) {
        // pageNo is incremented before the call, so after a refresh the first load-more asks for
        // page 2.
        Subscription subscription = ApiClient.getAdviceMsgApi()
                .listActivity(state, pageSize, ++pageNo)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<EventMsgBean>>() {
                    @Override
                    public void onNext(List<EventMsgBean> eventMsgBeen) {
                        // On a null list the increment is undone so the same page is requested
                        // next time; the view is not notified.
                        if (eventMsgBeen != null) {
                            updateLoadMoreState(eventMsgBeen.size());
                            view.loadMoreFinished(eventMsgBeen);
                        } else {
                            pageNo--;
                        }
                    }

                    // Failure also undoes the increment; there is no connection check before this
                    // call, so an offline load-more ends here.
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

}
