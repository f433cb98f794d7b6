package com.ralvonia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.app.util.AdvertUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.domain.HomeBannerBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home pop-up advert: each advert is shown at most once a day, the next one the next time. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdvertDialogTest {

    @Test
    public void anAdvertShownTodayIsNotPickedAgain() {
        List<HomeBannerBean.BannerListBean> adverts = new Gson().fromJson(
                "[{\"title\":\"健康讲座\",\"url\":\"/h5/activity/3.html\",\"isShow\":true},"
                        + "{\"title\":\"义诊\",\"url\":\"/h5/activity/4.html\",\"isShow\":true}]",
                new TypeToken<List<HomeBannerBean.BannerListBean>>() {
                }.getType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        HomeBannerBean.BannerListBean first = AdvertUtils.isShowHomeAdvert(adverts);
        assertEquals("健康讲座", first.getTitle());
        new HomeAdvertDialog(activity, adverts, first).show();

        HomeBannerBean.BannerListBean second = AdvertUtils.isShowHomeAdvert(adverts);
        assertEquals("义诊", second.getTitle());
        new HomeAdvertDialog(activity, adverts, second).show();

        assertNull(AdvertUtils.isShowHomeAdvert(adverts));
    }
}
