/*
 * Drives the search results screen: three paged searches, one per content kind, and a combined
 * disease search. Each unwraps the BaseResponse and forwards the payload or the error message to
 * its own pair of view methods. All requests join one composite and none cancels another, so
 * overlapping calls each reach the view in the order their answers arrive. onUnSubscribe ends all
 * pending ones.
 */
package com.calvedor.ui.presenter;

import com.calvedor.ui.contract.SearchNewsContract;
import com.calvedor.ui.model.DiseaseSearch;
import com.calvedor.ui.model.Medicine;
import com.calvedor.ui.model.News;
import com.calvedor.ui.model.Question;
import com.calvedor.ui.net.SearchNewsApi;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 搜索资讯页: the search of one content type by page, and the disease search of all types. The
 * first two arguments of a type search are the page (from 1) and the page size.
 */
public class SearchNewsPresenter implements SearchNewsContract.IPresenter {

    /**
     * Holds every request this presenter starts, so one unsubscribe in onUnSubscribe stops them
     * all.
     */
    private CompositeSubscription subscriptions;
    private SearchNewsContract.IView view;

    public SearchNewsPresenter(SearchNewsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void searchNewsNews(int contentType, int contentId, String keyword, int type) {
        // contentType and contentId are sent as pageNum and pageSize in that order; for example
        // searchNewsNews(2, 10, "cold", SearchNewsApi.TYPE_NEWS) asks for the second page of ten,
        // items 11 to 20.
        subscriptions.add(SearchNewsApi.Client.get()
                .searchNews(contentType, contentId, keyword, type)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<News>>() {
                    @Override
                    public void onNext(List<News> newsList) {
                        view.viewSearchNewsNewsSuccess(newsList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.viewSearchNewsNewsFailure(e.getMessage());
                    }
                }));
    }

    /**
     * Same flow as searchNewsNews against the question list; pass TYPE_QUESTION as type so the
     * answer decodes into Question.
     */
    @Override
    public void searchNewsQuestion(int contentType, int contentId, String keyword, int type) {
        subscriptions.add(SearchNewsApi.Client.get()
                .searchQuestion(contentType, contentId, keyword, type)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<Question>>() {
                    @Override
                    public void onNext(List<Question> questions) {
                        view.viewSearchNewsQuestionSuccess(questions);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.viewSearchNewsQuestionFailure(e.getMessage());
                    }
                }));
    }

    /**
     * Same flow again for medicines; pass TYPE_MEDICINE as type so the answer decodes into
     * Medicine.
     */
    @Override
    public void searchNewsMedicine(int contentType, int contentId, String keyword, int type) {
        subscriptions.add(SearchNewsApi.Client.get()
                .searchMedicine(contentType, contentId, keyword, type)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<Medicine>>() {
                    @Override
                    public void onNext(List<Medicine> medicines) {
                        view.viewSearchNewsMedicineSuccess(medicines);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.viewSearchNewsMedicineFailure(e.getMessage());
                    }
                }));
    }

    /**
     * Same request and reporting as SearchNewsAllPresenter.searchAll, sent to this screen's view.
     */
    @Override
    public void diseaseSearch(String keyWord) {
        subscriptions.add(SearchNewsApi.Client.get()
                .diseaseSearch(keyWord)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<DiseaseSearch>() {
                    @Override
                    public void onNext(DiseaseSearch result) {
                        view.viewDiseaseSearchSuccess(result.getMedicines(), result.getQuestions(), result.getNews());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only this handler calls CallBack.onError before reporting; the three
                        // paged searches go straight to the view.
                        super.onError(e);
                        view.viewDiseaseSearchFailure(e.getMessage());
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // After this the composite refuses new work: later requests are unsubscribed as soon as
        // they are added.
        subscriptions.unsubscribe();
    }
}
