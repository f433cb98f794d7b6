/*
 * Fetches suggestion words for the search box and hands the view either the list or the error
 * message. The latest request is kept both in a field and in a composite, so the next request can
 * find and drop it before starting. onUnSubscribe ends whatever is still pending.
 */
package com.calvedor.ui.presenter;

import com.calvedor.ui.contract.SearchNews2Contract;
import com.calvedor.ui.model.RelatedKeyWord;
import com.calvedor.ui.net.SearchNewsApi;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 搜索页的联想词. Only the answer to the latest text counts: a new request cancels the one before.
 */
public class SearchNews2Presenter implements SearchNews2Contract.IPresenter {

    private CompositeSubscription subscriptions;
    private SearchNews2Contract.IView view;
    private Subscription relatedWordSubscription;

    public SearchNews2Presenter(SearchNews2Contract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getSearchRelatedWord(String type, String keyword) {
        // In RxJava 1, remove also unsubscribes the old request, so a late answer for earlier text
        // never reaches the view.
        if (relatedWordSubscription != null) {
            subscriptions.remove(relatedWordSubscription);
        }
        relatedWordSubscription = SearchNewsApi.Client.get()
                .relatedWords(type, keyword)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<RelatedKeyWord>>() {
                    @Override
                    public void onNext(List<RelatedKeyWord> relatedKeyWords) {
                        view.viewSearchRelatedWordSuccess(relatedKeyWords);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.viewSearchRelatedWordFailure(e.getMessage());
                    }
                });
        // Only the newest request stays in the composite, so the field and the composite always
        // point at the same pending call.
        subscriptions.add(relatedWordSubscription);
    }

    @Override
    public void onUnSubscribe() {
        // An unsubscribed composite stays that way: anything added afterwards is unsubscribed at
        // once, so this presenter can't be reused after this call.
        subscriptions.unsubscribe();
    }
}
