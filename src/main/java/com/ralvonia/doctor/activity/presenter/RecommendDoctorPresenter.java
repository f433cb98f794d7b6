/*
 * Pages through recommended doctors twenty at a time and decides whether more can be loaded from a
 * running count of loaded records against the server-reported total. refreshRecommendDoctor resets
 * pageNo and loadedCount and replaces the view's list; loadMoreRecommendDoctor advances pageNo,
 * adds to loadedCount and appends. Both share the counters, so a refresh is expected before
 * paging, and onUnSubscribe clears the one CompositeSubscription holding every request.
 */
package com.ralvonia.doctor.activity.presenter;

import cn.ralvonia.api.utils.NetUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.activity.contracts.RecommendDoctorContract;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.domain.DividePage;
import com.ralvonia.domain.RecommendDoctor;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RecommendDoctorPresenter implements RecommendDoctorContract.Presenter {
    private RecommendDoctorContract.IView view;
    /**
     * Requested page size; unlike a short-page check, the load-more decision here comes from
     * loadedCount and the total.
     */
    private final int pageSize = 20;
    private int pageNo;
    /**
     * Records received since the last refresh; it grows only in onNext, so a failed page leaves it
     * unchanged.
     */
    private int loadedCount;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public RecommendDoctorPresenter(RecommendDoctorContract.IView thisView) {
        view = thisView;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    /**
     * 根据已加载数量与总数，更新加载更多的状态
     */
    private void updateLoadMoreState(int totalCount) {
        // Example with a total of 45: after refresh 20 < 45 is true, after one load-more 40 < 45
        // is true, after the next 45 < 45 is false.
        view.enableLoadMore(loadedCount < totalCount);
    }

    @Override
    public void refreshRecommendDoctor() {
        // Offline, the view gets netError and both counters keep their values.
        if (!NetUtils.isNetAvailable(ContextManager.getContext())) {
            view.netError();
            return;
        }

        pageNo = 1;
        loadedCount = 0;

        Subscription subscription = ApiClient.getHostBJApi()
                .getRecommendDoctor(pageNo, pageSize)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<DividePage<RecommendDoctor>>() {
                    @Override
                    public void onNext(DividePage<RecommendDoctor> dividePage) {
                        // Assigned rather than added, since a refresh starts the count over from
                        // the first page.
                        loadedCount = dividePage.getList().size();
                        updateLoadMoreState(dividePage.getTotal());
                        view.displayRecommendDoctor(dividePage.getList());
                        view.dismissProgressBarView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.netError();
                    }

                    // RxJava skips onCompleted after onError, so progress is hidden only when the
                    // request succeeds.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadMoreRecommendDoctor() {
        // Pre-increments pageNo, so the first load-more after a refresh requests page 2.
        Subscription subscription = ApiClient.getHostBJApi()
                .getRecommendDoctor(++pageNo, pageSize)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<DividePage<RecommendDoctor>>() {
                    @Override
                    public void onNext(DividePage<RecommendDoctor> dividePage) {
                        loadedCount += dividePage.getList().size();
                        updateLoadMoreState(dividePage.getTotal());
                        view.loadMoreFinished(dividePage.getList());
                    }

                    // Only pageNo is rolled back; loadedCount never received this page, so the
                    // load-more decision stays consistent.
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
