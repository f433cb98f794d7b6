package com.ralvonia.fragment.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.draralix.httpresponse.HomeHotQuestion;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.domain.CommonIllness;
import com.ralvonia.domain.HeadLine;
import com.ralvonia.domain.HomeBannerBean;
import com.ralvonia.domain.HomeInformation;
import com.ralvonia.domain.HotDepartment;
import com.ralvonia.domain.RecommendDoctor;
import com.ralvonia.fragment.contract.HomeContract;
import com.ralvonia.web.domain.HomeInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab's presenter loads every section from the replacement server (the home fragment
 * itself waits for classes of other parts).
 */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest extends BackendTest {

    /** Records what the presenter shows; a hidden section is recorded by name. */
    static class Screen implements HomeContract.IView {
        List<HomeInfo> ads;
        List<HotDepartment> departments;
        List<CommonIllness> illnesses;
        List<RecommendDoctor> doctors;
        List<HomeHotQuestion.InfoBean> questions;
        List<HomeInformation> information;
        List<HeadLine> headlines;
        final List<String> hidden = new ArrayList<>();

        public void displayAdsLooper(List<HomeInfo> bannerList) { ads = bannerList; }
        public void hideAdsLooper() { hidden.add("ads"); }
        public void displayHotDepartments(List<HotDepartment> list) { departments = list; }
        public void hideHotDepartments() { hidden.add("departments"); }
        public void displayCommonIllness(List<CommonIllness> list) { illnesses = list; }
        public void hideCommonIllness() { hidden.add("illnesses"); }
        public void displayRecommendDoctor(List<RecommendDoctor> list) { doctors = list; }
        public void hideRecommendDoctor() { hidden.add("doctors"); }
        public void displayHotQuestion(List<HomeHotQuestion.InfoBean> list) { questions = list; }
        public void hideHotQuestion() { hidden.add("questions"); }
        public void displayHomeHealthInformation(List<HomeInformation> list) { information = list; }
        public void hideHomeHealthInformation() { hidden.add("information"); }
        public void displayHealthHeadlines(List<HeadLine> list) { headlines = list; }
        public void hideHealthHeadlines() { hidden.add("headlines"); }
        public void iViewGetAdviceRemindCountSuccess(int count) { }
        public void iViewGetHomeBannersSuccess(List<HomeBannerBean.BannerListBean> bannerList) { }
        public void showProgress(boolean show) { }

        boolean complete() {
            return ads != null && departments != null && illnesses != null && doctors != null
                    && questions != null && information != null && headlines != null;
        }
    }

    @Test
    public void initShowsEverySectionFromTheServer() throws Exception {
        Screen screen = new Screen();
        new HomePresenter(screen).init();
        waitFor(() -> screen.complete() || !screen.hidden.isEmpty());

        assertTrue("hidden: " + screen.hidden, screen.hidden.isEmpty());
        assertEquals(2, screen.ads.size());
        assertEquals("banner/1.jpg", screen.ads.get(0).getHrefImg());
        // only the departments marked hot, in their order
        assertEquals(4, screen.departments.size());
        assertEquals("内科", screen.departments.get(0).getName());
        // the hot words, the most searched first, with the added characters stripped
        assertEquals("感冒", screen.illnesses.get(0).getName());
        assertEquals(6, screen.illnesses.size());
        // the first page of two recommended doctors: those taking consultations, the most asked first
        assertEquals(2, screen.doctors.size());
        assertEquals("郑红", screen.doctors.get(0).getRealName());
        assertEquals("99%", screen.doctors.get(0).getGoodAppraiseRate());
        assertEquals("610", screen.doctors.get(0).getAskCount());
        assertEquals("赵强", screen.doctors.get(1).getRealName());
        // the most asked question first
        assertEquals("胃痛吃什么药好？", screen.questions.get(0).getTitle());
        // the headline, then the articles newest first
        assertEquals("春季过敏高发，这些防护要做好", screen.headlines.get(0).getTitle());
        assertEquals("高血压患者冬季用药要注意什么", screen.headlines.get(1).getTitle());
        assertEquals(5, screen.headlines.size());
        // the headline and at most three articles, never the last one
        assertEquals(4, screen.information.size());
        assertNotNull(screen.information.get(1).getUrl());
    }
}
