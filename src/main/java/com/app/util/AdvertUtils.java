/*
 * Supports the home page's adverts. appendUserId adds the logged-in user's id to a link. The two
 * popup methods keep a record of the last day each advert was shown, in a private preferences
 * file. The page asks isShowHomeAdvert which advert to show and must call saveHomeAdvertShown
 * after showing it; otherwise the same advert is offered again.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.domain.HomeBannerBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页广告：活动链接带上用户id；首页弹窗广告每条每天只弹一次（弹出的日期按广告链接保存在本地）
 */
public class AdvertUtils {

    private static final String ADVERT_TABLE = "home_advert";

    /**
     * 已登录时在链接后追加 userId 参数，未登录原样返回
     */
    public static String appendUserId(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        if (!AccountService.getInstance().isLogin() || userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) {
            return url;
        }
        // Whether a query string is present decides the separator: "/page" becomes
        // "/page?userId=7", and "/page?a=1" becomes "/page?a=1&userId=7".
        return url + (url.contains("?") ? "&" : "?") + "userId=" + userInfo.getUserid();
    }

    /**
     * 今天还没弹过的第一条广告，都弹过（或没有广告）时返回null
     */
    public static HomeBannerBean.BannerListBean isShowHomeAdvert(List<HomeBannerBean.BannerListBean> bannerList) {
        if (bannerList == null) {
            return null;
        }
        SharedPreferences preferences = getPreferences();
        String today = today();
        for (HomeBannerBean.BannerListBean bean : bannerList) {
            // A missing record reads as "", which never equals today's value, so an advert never
            // shown is offered.
            if (bean != null && !today.equals(preferences.getString(advertKey(bean), ""))) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 记下广告今天已弹出
     */
    public static void saveHomeAdvertShown(HomeBannerBean.BannerListBean bean) {
        getPreferences().edit().putString(advertKey(bean), today()).apply();
    }

    private static String advertKey(HomeBannerBean.BannerListBean bean) {
        // Adverts with the same link and title share one record.
        return bean.getUrl() + "|" + bean.getTitle();
    }

    private static String today() {
        // The local calendar day in the default time zone, as eight digits. Only equality with the
        // stored value matters.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    private static SharedPreferences getPreferences() {
        return ContextManager.getContext().getSharedPreferences(ADVERT_TABLE, Context.MODE_PRIVATE);
    }
}
