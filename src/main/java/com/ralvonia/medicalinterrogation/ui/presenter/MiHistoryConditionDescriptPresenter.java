/*
 * Loads history condition descriptions for an archive, item and type and hands the list, or a
 * failure signal, to the view. Each call's request is kept in a CompositeSubscription that
 * onUnSubscribe unsubscribes for good, after which new requests are cancelled as soon as they are
 * added.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.MiHistoryConditionDescript;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.contract.MiHistoryConditionDescriptContract;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiHistoryConditionDescriptPresenter implements MiHistoryConditionDescriptContract.Presenter {

    private MiHistoryConditionDescriptContract.IView view;
    private CompositeSubscription subscriptions;

    public MiHistoryConditionDescriptPresenter(MiHistoryConditionDescriptContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void getHistoryDescript(String archiveId, String itemId, String typeId) {
        // The three ids are sent unchanged. After Pretreat.pretreat the list reaches onNext, and
        // an empty list is passed to the view as it is.
        Subscription subscription = ApiClient.getMedicalInterrogationApi().getHistoryConditionDes(archiveId, itemId, typeId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<MiHistoryConditionDescript>>() {

                               @Override
                               public void onNext(List<MiHistoryConditionDescript> data) {
                                   view.viewGetHistoryDescriptSuccess(data);
                               }

                               @Override
                               public void onError(Throwable error) {
                                   // On every failure, CallBack's default error handling runs
                                   // before the view is told.
                                   super.onError(error);
                                   view.viewGetHistoryDescriptFailure();
                               }
                           }
                );
        subscriptions.add(subscription);
    }


    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
