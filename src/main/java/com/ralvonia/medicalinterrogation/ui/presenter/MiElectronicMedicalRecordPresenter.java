/*
 * Pages through an archive's electronic medical records, ten per request, and can also email the
 * archive or delete a record. Refresh resets the page counter to 1, and load-more advances it
 * before each request and rolls it back when that page fails. This way the next load-more asks for
 * the failed page again. Every request is held in one CompositeSubscription that onUnSubscribe
 * unsubscribes for good.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import cn.ralvonia.api.utils.NetUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.MiElectronicMedicalRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.MiElectronicMedicalRecordContract;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiElectronicMedicalRecordPresenter implements MiElectronicMedicalRecordContract.Presenter {
    /**
     * This page size is sent with every list request and also decides whether more pages may
     * exist.
     */
    private final int pageSize = 10;

    MiElectronicMedicalRecordContract.IView view;

    private CompositeSubscription subscriptions;

    /**
     * Holds the one-based number of the page last requested. It is set to 1 by refresh,
     * pre-incremented by load-more, and decremented again when a page comes back null or fails.
     */
    private int currentPage;

    public MiElectronicMedicalRecordPresenter(MiElectronicMedicalRecordContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    private void updateLoadMoreState(int listSize) {
        // The view gets true when the page holds fewer items than pageSize. For example, a page of
        // 7 gives enableLoadMore(true), and a full page of 10 gives false.
        view.enableLoadMore(listSize < pageSize);
    }

    @Override
    public void refreshGetElectronicMedicalRecordList(String archiveId) {
        // The network check runs before any state changes, so currentPage is left as it was when
        // the device is offline.
        if (!NetUtils.isNetAvailable(ContextManager.getContext())) {
            view.netError();
            return;
        }
        currentPage = 1;
        Subscription subscription = ApiClient.getArchivesApi().getElectronicMedicalRecord(archiveId, pageSize, currentPage)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<MiElectronicMedicalRecord>>() {
                    @Override
                    public void onNext(List<MiElectronicMedicalRecord> dataList) {
                        // A null list is reported as a network error. An empty list is still
                        // displayed, then also reported as noData.
                        if (dataList != null) {
                            updateLoadMoreState(dataList.size());
                            view.displayGetElectronicMedicalRecordList(dataList);
                            view.dismissProgressBarView();
                            if (dataList.size() <= 0) {
                                view.noData();
                            }
                        } else {
                            view.netError();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.netError();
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
    public void loadMoreGetElectronicMedicalRecordList(String archiveId) {
        // ++currentPage runs before the request is built, so right after a refresh (page 1) this
        // asks for page 2.
        Subscription subscribe = ApiClient.getArchivesApi().getElectronicMedicalRecord(archiveId, pageSize, ++currentPage)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<MiElectronicMedicalRecord>>() {
                    @Override
                    public void onNext(List<MiElectronicMedicalRecord> list) {
                        if (list != null) {
                            updateLoadMoreState(list.size());
                            view.loadMoreFinished(list);
                        } else {
                            // Rolling back keeps pages from being skipped. For example, if page 2
                            // fails, currentPage returns to 1 and the next load-more asks for 2
                            // again.
                            currentPage--;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        currentPage--;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscribe);
    }

    @Override
    public void sendEmail(String archiveId, String email) {
        // The RxProgress transformer is applied after Pretreat.pretreat here; delete below runs
        // without it.
        Subscription subscription = ApiClient.getArchivesApi().sendEmail(archiveId, email)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void data) {
                        view.sendEmailSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.sendEmailFailure();
                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    public void delete(String id) {
        Subscription subscription = ApiClient.getArchivesApi().delete(id)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void data) {
                        view.deleteSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.deleteFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

}
