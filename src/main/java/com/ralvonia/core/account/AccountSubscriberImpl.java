/*
 * Gives every AccountSubscriber callback an empty body, so a subclass overrides only the events it
 * needs, as KernelLoginUtils does with an anonymous subclass.
 */
package com.ralvonia.core.account;

import android.support.annotation.Nullable;

import com.ralvonia.core.account.entity.UserInfo;

import cn.ralvonia.api.utils.observer.JkObservable;

/**
 * AccountSubscriber的空实现，只需覆写关心的回调
 */
public abstract class AccountSubscriberImpl implements AccountSubscriber {

    @Override
    public void login(UserInfo user) {
    }

    @Override
    public void logout(@Nullable UserInfo user, int type) {
    }

    @Override
    public void update(JkObservable observable, UserInfo user) {
    }
}
