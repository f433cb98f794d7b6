/*
 * Loads one page of a hospital's doctor list through the medical interrogation API and passes it
 * to the view. Each getDocList call adds its subscription to one shared CompositeSubscription, and
 * onUnSubscribe cancels all of them at once.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.medicalinterrogation.entity.DocListModel;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiInternetHosDocListContract;
import com.ralvonia.rx.RxProgress;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MiInternetHosDocListPresenter implements MiInternetHosDocListContract.Presenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MiInternetHosDocListContract.IView  view;

    public MiInternetHosDocListPresenter(MiInternetHosDocListContract.IView view) {
        this.view = view;
    }

    @Override
    public void getDocList(String hospitalCode, String position, int page, int limit, boolean isProgress) {
        // Sends the fixed value 3 as the second argument. The "正在加载" non-cancelable progress
        // binding is applied only when isProgress is true.
        Subscription subscriptGetDocList = ApiClient.getMedicalInterrogationApi()
                .getDocList(hospitalCode, 3, page, limit)
                .map(Pretreat::pretreat)
                .compose(observable ->
                        isProgress ? observable.compose(RxProgress.bindDisableCancel("正在加载", null))
                                : observable)
                .subscribe(new CallBack<DocListModel>() {
                    @Override
                    public void onNext(DocListModel model) {
                        view.viewGetDocListSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // CallBack's own error handling runs first, then the view gets its error
                        // callback.
                        view.viewGetDocListError();
                    }
                });

        subscriptions.add(subscriptGetDocList);
    }


    @Override
    public void onUnSubscribe() {
        // clear, unlike unsubscribe, leaves the composite open, so later getDocList calls are
        // still tracked.
        subscriptions.clear();
    }
}
