/*
 * Runs a callback that needs a logged-in user. If AccountService already reports a login, the
 * listener fires at once with the current user; otherwise one static subscriber is registered and
 * the login page is started. On the next login event that subscriber removes itself, then calls
 * the listener; a null listener is simply skipped.
 */
package com.ralvonia.core.utils;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriber;
import com.ralvonia.core.account.AccountSubscriberImpl;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.listener.KernelLoginListener;

/**
 * 需要登录的操作：已登录直接回调，未登录则打开登录页，登录成功后回调
 */
public class KernelLoginUtils {

    /** 等待登录结果的观察者，同一时间只有一个 */
    private static AccountSubscriber loginSubscriber;

    public static void startLoginForResult(final KernelLoginListener listener) {
        AccountService accountService = AccountService.getInstance();
        if (accountService.isLogin()) {
            if (listener != null) {
                listener.loginSuccess(accountService.getUserInfo());
            }
            return;
        }
        // Drops any earlier pending subscriber, so only the newest request's listener can fire.
        unSubscribeAccountSubscriber();
        loginSubscriber = new AccountSubscriberImpl() {
            @Override
            public void login(UserInfo user) {
                // Unsubscribes before calling back, so a later login will not call this listener a
                // second time.
                unSubscribeAccountSubscriber();
                if (listener != null) {
                    listener.loginSuccess(user);
                }
            }
        };
        accountService.addObserver(loginSubscriber);
        accountService.startLogin();
    }

    /**
     * 放弃等待登录结果（如用户返回离开了登录页）
     */
    public static synchronized void unSubscribeAccountSubscriber() {
        if (loginSubscriber != null) {
            AccountService.getInstance().unSubscibe(loginSubscriber);
            loginSubscriber = null;
        }
    }
}
