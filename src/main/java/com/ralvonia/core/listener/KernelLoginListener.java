/*
 * Single callback that receives the logged-in user once a login-guarded action may proceed.
 */
package com.ralvonia.core.listener;

import com.ralvonia.core.account.entity.UserInfo;

/**
 * 需要登录的操作在登录成功（或已登录）后回调
 */
public interface KernelLoginListener {

    void loginSuccess(UserInfo userInfo);
}
