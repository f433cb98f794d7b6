/*
 * Pages through messages from the listPage endpoint using a filter map supplied by the caller, ten
 * records per page, and stores reminder times returned by the remind endpoint. Both list calls
 * write limit and page into the caller's map before sending it, overwriting earlier values, so the
 * same map can be passed on every call. refreshGetMsgList resets pageNo to 1 and replaces the
 * view's list, while loadMoreGetMsgList advances pageNo and appends. All subscriptions share one
 * CompositeSubscription that onUnSubscribe clears.
 */
package com.ralvonia.doctor.activity.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.NetUtils;

import com.app.util.SharedPreferencesUtil;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.activity.contracts.ContinueMsgListContract;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.domain.MsgInfoListBean;
import com.ralvonia.domain.RemindBean;
import com.ralvonia.recevier.getui.NotificationParamsUtil;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ContinueMsgListPresenter implements ContinueMsgListContract.Presenter {
    private ContinueMsgListContract.IView view;
    /**
     * Sent as the limit entry and used as the threshold for updateLoadMoreState.
     */
    private final int pageSize = 10;
    /**
     * Page sent with the latest request; it starts at 0, so load-more before any refresh asks for
     * page 1.
     */
    private int pageNo;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ContinueMsgListPresenter(ContinueMsgListContract.IView thisView) {
        view = thisView;
    }

    @Override
    public void onUnSubscribe() {
        // Unsubscribes all pending requests while keeping the composite usable for new ones.
        subscriptions.clear();
    }

    /**
     * 根据每页返回的记录，更新加载更多的状态
     */
    private void updateLoadMoreState(int currentCount) {
        // True only for a short page: 4 records against 10 gives true, a full page of 10 gives
        // false.
        view.enableLoadMore(currentCount < pageSize);
    }

    @Override
    public void refreshGetMsgList(HashMap<String, Object> parames) {
        // With no connection the view gets netError and the map is left untouched.
        if (!NetUtils.isNetAvailable(ContextManager.getContext())) {
            view.netError();
            return;
        }

        pageNo = 1;
        // These puts change the caller's map in place, replacing any limit or page left from an
        // earlier call.
        parames.put("limit", pageSize);
        parames.put("page", pageNo);

        Subscription subscription = ApiClient.getAdviceMsgApi()
                .listPage(parames)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<MsgInfoListBean>() {
                    @Override
                    public void onNext(MsgInfoListBean continueMsgBeen) {
                        // A response with no list is reported to the view as netError rather than
                        // as an empty result.
                        if (continueMsgBeen.getList() != null) {
                            updateLoadMoreState(continueMsgBeen.getList().size());
                            view.displayGetMsgList(continueMsgBeen.getList());
                            view.dismissProgressBarView();
                            // An empty list is still displayed before the empty-state callback
                            // runs.
                            if (continueMsgBeen.getList().size() <= 0) {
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

                    // Reached only on successful completion, since RxJava does not call
                    // onCompleted after onError.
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
        // Pre-increments pageNo into the map, so after refresh the first load-more sends page 2.
        parames.put("limit", pageSize);
        parames.put("page", ++pageNo);
        Subscription subscription = ApiClient.getAdviceMsgApi()
                .listPage(parames)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<MsgInfoListBean>() {
                    @Override
                    public void onNext(MsgInfoListBean continueMsgBeen) {
                        // When the list is missing, pageNo is rolled back so the same page is
                        // requested next time, and the view is not notified.
                        if (continueMsgBeen.getList() != null) {
                            updateLoadMoreState(continueMsgBeen.getList().size());
                            view.loadMoreFinished(continueMsgBeen.getList());
                        } else {
                            pageNo--;
                        }
                    }

                    // A failed request also rolls pageNo back; with no network check here, an
                    // offline load-more ends up on this path.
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
        // NotificationParamsUtil.handle and stores each one's system time under its subject.
        Subscription subscription = ApiClient.getAdviceMsgApi()
                .remind(NotificationParamsUtil.handle("3"))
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
     * Returns early for a null bean or a null or empty system time, so only non-empty times reach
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
