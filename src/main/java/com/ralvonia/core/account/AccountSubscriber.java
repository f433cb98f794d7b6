/*
 * Callback contract for account events: a login with the new user, a logout with the previous user
 * and a reason code, and a profile update with its source observable.
 */
package com.ralvonia.core.account;

import android.support.annotation.Nullable;

import com.ralvonia.core.account.entity.UserInfo;

import cn.ralvonia.api.utils.observer.JkObservable;

/**
 * 账户观察者：登录、退出登录、资料更新时由AccountService通知
 */
public interface AccountSubscriber {

    void login(UserInfo user);

    /**
     * @param user 退出前的用户，未登录时为null
     * @param type 退出原因（接口返回的码，主动退出为-1）
     */
    void logout(@Nullable UserInfo user, int type);

    void update(JkObservable observable, UserInfo user);
}
