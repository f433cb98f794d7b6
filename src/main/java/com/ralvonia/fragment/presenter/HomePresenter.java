/*
 * Drives the home screen. Each getter fires one independent RxJava request, turns the response
 * into view models and tells the contract view to display or hide its section. Every subscription
 * goes into one CompositeSubscription, which onUnSubscribe clears. init and refresh start the same
 * six loads and differ only in the banner call: refresh uses the uncached variant, which also ends
 * the view's progress indicator. getGetuiRemindCount and locationAndGetBanner belong to neither
 * batch, and a failure in one section hides or logs only that section.
 */
package com.ralvonia.fragment.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralix.httpresponse.HomeArticleInformation;
import com.draralix.httpresponse.HomeHotQuestion;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.doctor.exception.HttpException;
import com.ralvonia.doctor.svc.Session;
import com.ralvonia.domain.CommonIllness;
import com.ralvonia.domain.CommonModel;
import com.ralvonia.domain.DividePage;
import com.ralvonia.domain.HeadLine;
import com.ralvonia.domain.HomeBannerBean;
import com.ralvonia.domain.HomeInformation;
import com.ralvonia.domain.HotDepartment;
import com.ralvonia.domain.RecommendDoctor;
import com.ralvonia.domain.RemindBean;
import com.ralvonia.fragment.contract.HomeContract;
import com.ralvonia.recevier.getui.NotificationParamsUtil;
import com.ralvonia.web.domain.HomeInfo;
import com.calvedor.ui.model.SearchHotWord;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public HomePresenter(HomeContract.IView view) {
        this.view = view;
    }

    @Override
    public void init() {
        getHeadLineHealthInformation();
        getBanner();
        getHotQuestion();
        getHotDepartment();
        getCommonIllness();
        getRecommendDoctor();
    }

    /**
     * Same loads as init, except that the banner is fetched without cache; that banner call is the
     * only one here that turns the progress indicator off.
     */
    @Override
    public void refresh() {
        getHeadLineHealthInformation();
        getBannerWithoutCache();
        getHotQuestion();
        getHotDepartment();
        getCommonIllness();
        getRecommendDoctor();
    }

    /**
     * 获取头条和疾病资讯
     */
    @Override
    public void getHeadLineHealthInformation() {
        // Both display helpers run inside the stream, so an exception thrown by either one also
        // lands in the error handler and hides both sections.
        Observable<HomeArticleInformation.InfoBean> observable =
                ApiClient.getHostApiProduct().getHotHealthInformation( 1, 9)
                        .map(new Func1<HomeArticleInformation, HomeArticleInformation.InfoBean>() {
                            @Override
                            public HomeArticleInformation.InfoBean call(HomeArticleInformation information) {
                                // A non-zero error code becomes an HttpException carrying the
                                // server message, which the error handler then shows as a toast.
                                if (information.getErrorcode() != 0) {
                                    throw new HttpException(information.getErrormsg());
                                }
                                return information.getInfo();
                            }
                        })
                        .doOnNext(new Action1<HomeArticleInformation.InfoBean>() {
                            @Override
                            public void call(HomeArticleInformation.InfoBean infoBean) {
                                displayHeadlines(infoBean);
                            }
                        })
                        .doOnNext(new Action1<HomeArticleInformation.InfoBean>() {
                            @Override
                            public void call(HomeArticleInformation.InfoBean infoBean) {
                                displayHomeInformation(infoBean);
                            }
                        });
        // onNext is empty because the display work already happened in the doOnNext steps above.
        Subscription subscription = observable.subscribe(new Action1<HomeArticleInformation.InfoBean>() {
            @Override
            public void call(HomeArticleInformation.InfoBean infoBean) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.hideHomeHealthInformation();
                view.hideHealthHeadlines();
                LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                // Only HttpException messages are toasted; any other failure is only logged.
                if (throwable instanceof HttpException) {
                    String errorMsg = throwable.getMessage();
                    ToastUtil.showShort(ContextManager.getContext(), errorMsg);
                }
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * 显示头条和健康资讯列表
     */
    private void displayHeadlines(HomeArticleInformation.InfoBean infoBean) {
        // Holds the first headline only, followed by every health article, in that order.
        List<HeadLine> headLines = new ArrayList<>();
        if (!infoBean.getHeadlineList().isEmpty()) {
            headLines.add(HeadLine.valueOf(infoBean.getHeadlineList().get(0)));
        }
        if (!infoBean.getHealthArticleList().isEmpty()) {
            for (HomeArticleInformation.InfoBean.HealthArticleListBean article : infoBean.getHealthArticleList()) {
                headLines.add(HeadLine.valueOf(article));
            }
        }

        if (headLines.isEmpty()) {
            view.hideHealthHeadlines();
        } else {
            view.displayHealthHeadlines(headLines);
        }
    }

    /**
     * 显示首页头条
     */
    private void displayHomeInformation(HomeArticleInformation.InfoBean infoBean) {
        List<HomeInformation> homeInformations = new ArrayList<>();
        if (!infoBean.getHeadlineList().isEmpty()) {
            HomeArticleInformation.InfoBean.HeadlineListBean headline = infoBean.getHeadlineList().get(0);
            homeInformations.add(HomeInformation.valueOf(headline));
        }
        if (!infoBean.getHealthArticleList().isEmpty()) {
            // Takes at most three articles and never the last one in the list: 5 articles give
            // indices 0 to 2, 2 articles give only index 0, and a single article gives none.
            for (int i = 0; i < 3 && i < infoBean.getHealthArticleList().size() - 1; i++) {
                HomeInformation homeInformation = HomeInformation.valueOf(infoBean.getHealthArticleList().get(i));
                homeInformations.add(homeInformation);
            }
        }

        if (homeInformations.isEmpty()) {
            view.hideHomeHealthInformation();
        } else {
            view.displayHomeHealthInformation(homeInformations);
        }
    }

    /**
     * 获取banner
     */
    @Override
    public void getBanner() {
        // Responses whose status is not "0" are filtered out, so the stream completes without
        // calling the view and the looper keeps whatever state it had.
        Subscription subscription = ApiClient.getGuangzhouHostNewApi().carouselGetIndex().filter(new Func1<CommonModel, Boolean>() {
            @Override
            public Boolean call(CommonModel model) {
                return "0".equals(model.getStatus());
            }
        }).map(new Func1<CommonModel, Object>() {
            @Override
            public Object call(CommonModel model) {
                // The data is parsed as a JSON list of HomeInfo into a plain Object, which onNext
                // checks at runtime.
                return new Gson().fromJson(model.getData(), new TypeToken<List<HomeInfo>>() {
                }.getType());
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // A null parse result fails the instanceof check and hides the looper, just as an
                // empty list does.
                if (o instanceof List) {
                    List<HomeInfo> homeInfos = (List<HomeInfo>) o;
                    if (homeInfos.size() > 0) {
                        view.displayAdsLooper(homeInfos);
                    } else {
                        view.hideAdsLooper();
                    }
                } else {
                    view.hideAdsLooper();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.hideAdsLooper();
                LogUtils.i(LogUtils.Type.NETWORK_LOG, throwable);
            }
        });
        subscriptions.add(subscription);
    }


    /**
     * 获取banner 不使用缓存
     */
    private void getBannerWithoutCache() {
        // Same pipeline as getBanner, against the uncached endpoint. Progress is switched off in
        // the next, error and completed callbacks, so it still ends when the status filter drops
        // the response.
        Subscription subscription = ApiClient.getGuangzhouHostNewApi().carouselGetIndexWithoutCache().filter(new Func1<CommonModel, Boolean>() {
            @Override
            public Boolean call(CommonModel model) {
                return "0".equals(model.getStatus());
            }
        }).map(new Func1<CommonModel, Object>() {
            @Override
            public Object call(CommonModel model) {
                return new Gson().fromJson(model.getData(), new TypeToken<List<HomeInfo>>() {
                }.getType());
            }
        }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof List) {
                    List<HomeInfo> homeInfos = (List<HomeInfo>) o;
                    if (homeInfos.size() > 0) {
                        view.displayAdsLooper(homeInfos);
                    } else {
                        view.hideAdsLooper();
                    }
                } else {
                    view.hideAdsLooper();
                }
                view.showProgress(false);
            }
        }, new Action1<Throwable>() {
            // On error the looper is left as it was, whereas getBanner hides it.
            @Override
            public void call(Throwable throwable) {
                LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                view.showProgress(false);
            }
        }, new Action0() {
            @Override
            public void call() {
                view.showProgress(false);
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * 大家都在问-大家都在搜
     */
    @Override
    public void getHotQuestion() {
        Observable<List<HomeHotQuestion.InfoBean>> other = ApiClient.getHostApi()
                .getHotQuestion()
                .map(new Func1<HomeHotQuestion, List<HomeHotQuestion.InfoBean>>() {
                    @Override
                    public List<HomeHotQuestion.InfoBean> call(HomeHotQuestion hotQuestions) {
                        // An error code, a null list or an empty list all become an HttpException,
                        // so an empty result hides the section through the error handler.
                        if (hotQuestions.getErrorcode() != 0
                                || hotQuestions.getInfo() == null || hotQuestions.getInfo().isEmpty()) {
                            throw new HttpException(hotQuestions.getErrormsg());
                        }
                        return hotQuestions.getInfo();
                    }
                });
        Subscription subscription = other.subscribe(new Action1<List<HomeHotQuestion.InfoBean>>() {
                    @Override
                    public void call(List<HomeHotQuestion.InfoBean> infoBeen) {
                        view.displayHotQuestion(infoBeen);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideHotQuestion();
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 常见病症
     */
    @Override
    public void getCommonIllness() {
        Subscription subscription = ApiClient.getSplashApi()
                .searchwordGetWords()
                .map(Pretreat::pretreat)
                .map(s -> {
                    if (TextUtils.isEmpty(s)) {
                        throw new RuntimeException("数据格式不对");
                    }
                    // Drops the first and last characters and parses the rest as a JSON array of
                    // SearchHotWord, so x[...]y is read as [...]. A one-character string makes
                    // substring throw, and the section is then hidden through onError.
                    String json = s.substring(1, s.length() - 1);
                    ArrayList<SearchHotWord> hotWords = new Gson().fromJson(json, new TypeToken<ArrayList<SearchHotWord>>() {
                    }.getType());
                    List<CommonIllness> illnesses = new ArrayList<>();
                    for (SearchHotWord hotWord : hotWords) {
                        illnesses.add(new CommonIllness(hotWord.getWord()));
                    }
                    return illnesses;
                }).subscribe(new CallBack<List<CommonIllness>>() {
                    @Override
                    public void onNext(List<CommonIllness> commonIllnesses) {
                        if (commonIllnesses.isEmpty()) {
                            view.hideCommonIllness();
                        } else {
                            view.displayCommonIllness(commonIllnesses);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideCommonIllness();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 获取问诊科室列表
     */
    @Override
    public void getHotDepartment() {
        Subscription subscription = ApiClient.getHostBJApi()
                .getHotDepartment(10)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<HotDepartment>>() {
                    @Override
                    public void onNext(List<HotDepartment> hotDepartments) {
                        // A null or empty list hides the section, the same as a failed request.
                        if (hotDepartments == null || hotDepartments.isEmpty()) {
                            view.hideHotDepartments();
                        } else {
                            view.displayHotDepartments(hotDepartments);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideHotDepartments();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 获取首页推荐专家
     */
    @Override
    public void getRecommendDoctor() {
        Subscription subscription = ApiClient.getHostBJApi()
                .getRecommendDoctor(1, 2)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<DividePage<RecommendDoctor>>() {
                    @Override
                    public void onNext(DividePage<RecommendDoctor> recommendDoctors) {
                        // The section is shown only when the page reports a total of at least 1;
                        // the items shown come from getList.
                        if (recommendDoctors.getTotal() < 1) {
                            view.hideRecommendDoctor();
                        } else {
                            view.displayRecommendDoctor(recommendDoctors.getList());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideRecommendDoctor();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getGetuiRemindCount() {
        Subscription subscription = ApiClient.getAdviceMsgApi().remind(NotificationParamsUtil.handle())
                .map(Pretreat::pretreat)
                .subscribe(remindBeen -> {
                    // Sums only positive counts, so counts 2, -1 and 3 give 5. A null or empty
                    // list leaves the view untouched, and errors are only logged.
                    if (remindBeen != null && !remindBeen.isEmpty()) {
                        int count = 0;
                        for (RemindBean bean : remindBeen) {
                            if (bean.getCount() > 0) {
                                count += bean.getCount();
                            }
                        }
                        view.iViewGetAdviceRemindCountSuccess(count);
                    }
                }, throwable -> {
                    LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
                });
        subscriptions.add(subscription);
    }


    @Override
    public void locationAndGetBanner() {
        // The banner request waits for the location result. The city code is stored in the session
        // and used for the banner query, and a null city still requests banners, with an empty
        // code.
        Subscription subscription = com.ralvonia.medicalinterrogation.net.ApiClient.getMedicalInterrogationApi()
                .location()
                .map(Pretreat::pretreat)
                .flatMap(city -> {
                    String code = "";
                    if (city != null) {
                        Session.getSession().setCityCode(city.getCode());
                        code = city.getCode();
                    }
                    return ApiClient.getHostBJApi()
                            .getHomeBanners(code, "homepagePop")
                            .map(Pretreat::pretreat);
                })
                .subscribe(new CallBack<List<HomeBannerBean>>() {
                    @Override
                    public void onNext(List<HomeBannerBean> beans) {
                        if (beans != null && beans.size() > 0) {
                            for (HomeBannerBean bean : beans) {
                                // Only the first bean with position homepagePop and a non-empty
                                // banner list reaches the view; the break makes that the single
                                // call.
                                if (bean != null && "homepagePop".equals(bean.getPositionCode())
                                        && bean.getBannerList() != null && bean.getBannerList().size() > 0) {
                                    view.iViewGetHomeBannersSuccess(bean.getBannerList());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        // Clears rather than unsubscribes, so requests started after this still get tracked and
        // can be cancelled.
        subscriptions.clear();
    }
}
