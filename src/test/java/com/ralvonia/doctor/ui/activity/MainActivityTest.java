package com.ralvonia.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.util.BackendHost;
import com.calvedor.NewsMainFragmentNew;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.fragment.AccountFragmentNew;
import com.ralvonia.fragment.fragment.HomeFragment;
import com.ralvonia.fragment.shoppingcart.ShoppingCartFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

/** The start: MainActivity opens on the home tab with the server's data; the tab bar switches the pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        AccountService.getInstance().logout(0);
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
    }

    /** The tabs' pages follow the account: destroyed, they stop following it for later tests. */
    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    private Fragment shown(MainActivity.MainTabIndex tab) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tab.name());
        return fragment != null && fragment.isAdded() && !fragment.isHidden() ? fragment : null;
    }

    @Test
    public void homeTabShowsTheRecommendedDoctorsFromTheServer() throws Exception {
        View root = activity.getWindow().getDecorView();
        // the doctors, the questions and the news come by three requests
        waitFor(() -> StartApp.visibleTexts(root).containsAll(java.util.Arrays.asList("郑红", "胃痛吃什么药好？", "春季过敏高发，这些防护要做好")));

        assertTrue(shown(MainActivity.MainTabIndex.HOME) instanceof HomeFragment);
        // the most asked doctor taking consultations comes first, with the rate the server keeps
        assertTrue(StartApp.visibleTexts(root).contains("郑红"));
        assertTrue(StartApp.visibleTexts(root).contains("好评率：99%"));
        // the most asked question, and the headline of the news
        assertTrue(StartApp.visibleTexts(root).contains("胃痛吃什么药好？"));
        assertTrue(StartApp.visibleTexts(root).contains("春季过敏高发，这些防护要做好"));
    }

    @Test
    public void tabsShowTheirPagesAndMyDoctorsAsksForALogin() {
        tapMainTab(activity, MainActivity.MainTabIndex.NEWS);
        assertTrue(shown(MainActivity.MainTabIndex.NEWS) instanceof NewsMainFragmentNew);
        assertFalse(shown(MainActivity.MainTabIndex.HOME) != null);

        tapMainTab(activity, MainActivity.MainTabIndex.SHOPCART);
        assertTrue(shown(MainActivity.MainTabIndex.SHOPCART) instanceof ShoppingCartFragment);

        tapMainTab(activity, MainActivity.MainTabIndex.MINE);
        assertTrue(shown(MainActivity.MainTabIndex.MINE) instanceof AccountFragmentNew);

        // signed out, 我的医生 opens the login screen and the page stays on 我的
        tapMainTab(activity, MainActivity.MainTabIndex.MYDOCTOR);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.ralvonia.bj.user.ui.activity.FZLoginActivity", next.getComponent().getClassName());
        assertTrue(shown(MainActivity.MainTabIndex.MINE) instanceof AccountFragmentNew);

        tapMainTab(activity, MainActivity.MainTabIndex.HOME);
        assertTrue(shown(MainActivity.MainTabIndex.HOME) instanceof HomeFragment);
    }

    @Test
    public void turningThePhoneKeepsMineOpen() {
        tapMainTab(activity, MainActivity.MainTabIndex.MINE);
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        // finishing the turned screen would close the rebuilt one, which takes its place in the task
        assertFalse(activity.isFinishing() || controller.get().isFinishing());
        assertTrue(StartApp.visibleTexts(controller.get().getWindow().getDecorView()).contains("收货地址"));
    }

    @Test
    public void aCarouselSlideOpensItsPageOnTheServer() throws Exception {
        ViewPager slides = activity.findViewById(com.jk.mall.R.id.ui_banner_vp);
        waitFor(() -> slides.getChildCount() > 0);
        slides.getChildAt(0).performClick();
        String url = next(activity, WebviewActivity.class).getStringExtra("extra_url");
        assertTrue(url, url.matches(Pattern.quote(BackendHost.origin()) + "/h5/activity/[12]\\.html"));
    }
}
