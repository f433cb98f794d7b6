/*
 * Runs one disease search for a keyword and passes the medicine, question and article lists of the
 * answer to the view in a single call, or the error message on failure. Each request joins one
 * composite, so onUnSubscribe cancels any still in flight.
 */
package com.calvedor.ui.presenter;

import com.calvedor.ui.contract.SearchNewsAllContract;
import com.calvedor.ui.model.DiseaseSearch;
import com.calvedor.ui.net.SearchNewsApi;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import rx.subscriptions.CompositeSubscription;

/**
 * 综合搜索: medicines, questions and articles of a keyword, reported together.
 */
public class SearchNewsAllPresenter implements SearchNewsAllContract.IPresenter {

    private CompositeSubscription subscriptions;
    private SearchNewsAllContract.IView view;

    public SearchNewsAllPresenter(SearchNewsAllContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void searchAll(String keyWord) {
        // The map step turns each BaseResponse into the DiseaseSearch it carries, which is the
        // type the CallBack expects.
        subscriptions.add(SearchNewsApi.Client.get()
                .diseaseSearch(keyWord)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<DiseaseSearch>() {
                    @Override
                    public void onNext(DiseaseSearch result) {
                        // The three lists are passed on as the model holds them, with no null
                        // check here.
                        view.viewDiseaseSearchSuccess(result.getMedicines(), result.getQuestions(), result.getNews());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // CallBack's own error handling runs first, then the view gets the
                        // message.
                        super.onError(e);
                        view.viewDiseaseSearchFailure(e.getMessage());
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
