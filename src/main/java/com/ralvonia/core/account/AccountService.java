/*
 * Process-wide holder of the logged-in user, kept in memory and saved as Gson JSON under one
 * preferences key. The stored user loads lazily on the first read once a context exists, unless
 * init already ran. login, logout and updateUserInfo change the user and save it while holding the
 * instance lock, then notify a copy of the subscriber list outside the lock.
 */
package com.ralvonia.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;

import java.util.ArrayList;
import java.util.List;

import cn.ralvonia.api.utils.observer.JkObservable;

/**
 * 账户服务：保存登录用户（令牌、id、资料）到本地，重启后仍在；登录、退出、资料更新时通知观察者
 */
public class AccountService extends JkObservable<UserInfo> {

    /** 登录页的路由 */
    public static final String LOGIN_PATH = "/user/login";

    private static final String PREFS_NAME = "account";
    private static final String KEY_USER = "user_info";

    private static AccountService instance;

    private final List<AccountSubscriber> subscribers = new ArrayList<>();
    private final Gson gson = new Gson();
    private UserInfo userInfo;
    /**
     * Set once the preferences have been read or a user has been assigned; until then, reads try
     * to load.
     */
    private boolean loaded;

    private AccountService() {
    }

    public static synchronized AccountService getInstance() {
        if (instance == null) {
            instance = new AccountService();
        }
        return instance;
    }

    /**
     * 启动时调用：从本地读出上次登录的用户
     */
    public synchronized void init(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        // A missing key means nobody is logged in.
        userInfo = json == null ? null : gson.fromJson(json, UserInfo.class);
        loaded = true;
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    /**
     * 当前登录用户，未登录时为null
     */
    public synchronized UserInfo getUserInfo() {
        // With no context yet, nothing is loaded and null is returned; a later call tries again.
        if (!loaded && ContextManager.getContext() != null) {
            init(ContextManager.getContext());
        }
        return userInfo;
    }

    /**
     * 内存中的当前用户，不等待本地读取
     */
    public synchronized UserInfo getUserInfoImmediately() {
        // Once loaded, this returns the field directly; before that, it takes the same loading
        // path as getUserInfo.
        return loaded ? userInfo : getUserInfo();
    }

    /**
     * 登录成功：保存用户并通知观察者
     */
    public void login(UserInfo user) {
        synchronized (this) {
            userInfo = user;
            loaded = true;
            save();
        }
        // Subscribers run outside the lock on a snapshot, so a callback can add or remove
        // subscribers without breaking the loop or blocking other threads.
        for (AccountSubscriber subscriber : copySubscribers()) {
            subscriber.login(user);
        }
    }

    /**
     * 退出登录：清除本地用户并通知观察者
     *
     * @param type 退出原因
     */
    public void logout(int type) {
        UserInfo old;
        synchronized (this) {
            // Reading through getUserInfo loads the stored user first, so subscribers receive the
            // user who was logged in, or null.
            old = getUserInfo();
            userInfo = null;
            save();
        }
        for (AccountSubscriber subscriber : copySubscribers()) {
            subscriber.logout(old, type);
        }
    }

    /**
     * 用户资料变更：保存并通知观察者
     */
    public void updateUserInfo(UserInfo user) {
        synchronized (this) {
            userInfo = user;
            loaded = true;
            save();
        }
        for (AccountSubscriber subscriber : copySubscribers()) {
            subscriber.update(this, user);
        }
    }

    /**
     * 打开登录页
     */
    public void startLogin() {
        ARouter.getInstance().build(LOGIN_PATH).navigation();
    }

    public synchronized void addObserver(AccountSubscriber subscriber) {
        // Null subscribers and ones already present, compared by equals, are ignored.
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unSubscibe(AccountSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    private synchronized List<AccountSubscriber> copySubscribers() {
        return new ArrayList<>(subscribers);
    }

    private void save() {
        Context context = ContextManager.getContext();
        // Without a context, the change stays in memory only.
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (userInfo == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, gson.toJson(userInfo));
        }
        // commit writes synchronously, so the data is on disk before the notification loop starts.
        editor.commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
