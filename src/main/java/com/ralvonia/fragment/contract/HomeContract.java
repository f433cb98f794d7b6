/*
 * Defines the split between the home screen and its presenter. Each presenter getter loads one
 * kind of home content. The view receives each section through a display method that takes a list,
 * or a hide method with no argument. Because sections are independent, one failed or empty source
 * can be hidden while the rest still show. Unread-reminder counts, pop-up ads and the progress
 * state travel through their own callbacks.
 */
package com.ralvonia.fragment.contract;

import com.draralix.httpresponse.HomeHotQuestion;
import com.ralvonia.domain.CommonIllness;
import com.ralvonia.domain.HeadLine;
import com.ralvonia.domain.HomeBannerBean;
import com.ralvonia.domain.HomeInformation;
import com.ralvonia.domain.HotDepartment;
import com.ralvonia.domain.RecommendDoctor;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.web.domain.HomeInfo;

import java.util.List;

/**
 * 首页: each section is shown or hidden on its own.
 */
public interface HomeContract {

    interface IView {
        /** 轮播图 */
        void displayAdsLooper(List<HomeInfo> bannerList);

        void hideAdsLooper();

        /** 热门科室 */
        void displayHotDepartments(List<HotDepartment> hotDepartments);

        void hideHotDepartments();

        /** 常见病症 */
        void displayCommonIllness(List<CommonIllness> commonIllnesses);

        void hideCommonIllness();

        /** 推荐专家 */
        void displayRecommendDoctor(List<RecommendDoctor> doctorList);

        void hideRecommendDoctor();

        /** 大家都在问 */
        void displayHotQuestion(List<HomeHotQuestion.InfoBean> hotQuestions);

        void hideHotQuestion();

        /** 健康资讯 */
        void displayHomeHealthInformation(List<HomeInformation> informationList);

        void hideHomeHealthInformation();

        /** 健康头条 */
        void displayHealthHeadlines(List<HeadLine> headLines);

        void hideHealthHeadlines();

        /** 消息提醒的未读数 */
        void iViewGetAdviceRemindCountSuccess(int count);

        /** 首页弹窗广告 */
        void iViewGetHomeBannersSuccess(List<HomeBannerBean.BannerListBean> bannerList);

        /** false ends the pull-to-refresh */
        void showProgress(boolean show);
    }

    /**
     * Extends BasePresenter, so implementations also carry its lifecycle calls; every method here
     * returns void, so results reach the screen only through IView callbacks.
     */
    interface Presenter extends BasePresenter {
        void init();

        void refresh();

        void getHeadLineHealthInformation();

        void getBanner();

        void getHotQuestion();

        void getCommonIllness();

        void getHotDepartment();

        void getRecommendDoctor();

        void getGetuiRemindCount();

        void locationAndGetBanner();
    }
}
