/*
 * Holds process-wide static state: the application Context, in-memory chat flags, an
 * Html.ImageGetter for resource-id images, and per-user favorite and consultation counters. The
 * counters live both in static fields and in the account_count preferences file, under keys
 * prefixed by the current access token, so each login keeps its own counts. checkAccountCount
 * loads them, and each setter clamps the value and saves it. While AppContext is null nothing is
 * loaded or saved and the image getter returns null.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.ralvonia.core.account.AccountService;

/**
 * 全局数据：登录令牌、咨询状态、收藏计数等
 */
public class CommonData {
    /**
     * 应用Context，应用启动时赋值
     */
    public static Context AppContext;
    public static Fragment mFragment;
    /**
     * 当前的聊天服务（com.ralvonia.doctor.chat.ChatServiceImpl）
     */
    public static Object globalChatServiceImpl;

    // 咨询状态
    public static boolean isAskDoctorEnd = false;
    /**
     * These in-memory defaults are not the stored defaults in ChatSharePreferences. For example,
     * isUserCanSendMsg is true here but false there, so which copy a caller reads matters.
     */
    public static boolean isUserCanSendMsg = true;
    public static boolean isShowFirstTip = false;
    public static boolean chatEndFlag = false;
    public static boolean isChatActivityFront = false;
    public static String currentStaffName = "";

    private static final String COUNT_TABLE = "account_count";
    /**
     * The counters reflect the current user only after checkAccountCount or the matching setter
     * has run.
     */
    private static int favorite_ask_count;
    private static int favorite_article_count;
    private static int favorite_check_count;
    private static int favorite_disease_count;
    private static int favorite_product_count;
    private static int ask_count;

    /**
     * Html图文中img的src为图片资源id，如"<img src='2131232494'/>"
     */
    public static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // Html calls this once per img tag. A source that is not a decimal resource id, or
            // names no drawable, ends in null through the catch.
            if (AppContext == null) {
                return null;
            }
            try {
                Drawable drawable = ContextCompat.getDrawable(AppContext, Integer.parseInt(source));
                if (drawable != null) {
                    // Without bounds the drawable has zero size inside the text. Intrinsic width
                    // and height keep the resource's own dimensions.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }
    };

    /**
     * 当前登录用户的accessToken，未登录时为null
     */
    public static String getAccessToken() {
        AccountService accountService = AccountService.getInstance();
        // A session that is logged in but has no user info is treated as logged out, giving null.
        if (accountService.isLogin() && accountService.getUserInfo() != null) {
            return accountService.getUserInfo().getAccessToken();
        }
        return null;
    }

    /**
     * 读取当前用户保存的收藏及咨询计数
     */
    public static void checkAccountCount() {
        SharedPreferences sp = getCountTable();
        if (sp == null) {
            return;
        }
        // String.valueOf turns a null token into the text "null". saveCount's string concatenation
        // does the same, so logged-out reads and writes share the "null" prefix.
        String user = String.valueOf(getAccessToken());
        favorite_ask_count = sp.getInt(user + "favorite_ask_count", 0);
        favorite_article_count = sp.getInt(user + "favorite_article_count", 0);
        favorite_check_count = sp.getInt(user + "favorite_check_count", 0);
        favorite_disease_count = sp.getInt(user + "favorite_disease_count", 0);
        favorite_product_count = sp.getInt(user + "favorite_product_count", 0);
        ask_count = sp.getInt(user + "ask_count", 0);
    }

    private static SharedPreferences getCountTable() {
        return AppContext == null ? null : AppContext.getSharedPreferences(COUNT_TABLE, Context.MODE_PRIVATE);
    }

    /**
     * 计数不小于0，并按当前用户保存
     */
    private static int saveCount(String key, int count) {
        // Negative counts clamp to 0. For example, decrementing from 0 gives -1, which is stored
        // and returned as 0.
        int value = Math.max(count, 0);
        SharedPreferences sp = getCountTable();
        if (sp != null) {
            // apply writes in the background. The caller assigns the returned value to the static
            // field right away.
            sp.edit().putInt(getAccessToken() + key, value).apply();
        }
        return value;
    }

    public static int getFavorite_ask_count() {
        return favorite_ask_count;
    }

    public static void setFavorite_ask_count(int count) {
        favorite_ask_count = saveCount("favorite_ask_count", count);
    }

    public static int getFavorite_article_count() {
        return favorite_article_count;
    }

    public static void setFavorite_article_count(int count) {
        favorite_article_count = saveCount("favorite_article_count", count);
    }

    public static int getFavorite_check_count() {
        return favorite_check_count;
    }

    public static void setFavorite_check_count(int count) {
        favorite_check_count = saveCount("favorite_check_count", count);
    }

    public static int getFavorite_disease_count() {
        return favorite_disease_count;
    }

    public static void setFavorite_disease_count(int count) {
        favorite_disease_count = saveCount("favorite_disease_count", count);
    }

    public static int getFavorite_product_count() {
        return favorite_product_count;
    }

    public static void setFavorite_product_count(int count) {
        favorite_product_count = saveCount("favorite_product_count", count);
    }

    public static void setAsk_count(int count) {
        ask_count = saveCount("ask_count", count);
    }
}
