package com.ralvonia.bj.user.model

import com.ralvonia.core.account.entity.UserInfo

/**
 * 登录结果事件：成功时带登录用户，失败（如返回键离开登录页）时userInfo为null
 */
class UserLoginEvent(val isLoginSuccess: Boolean, val userInfo: UserInfo?)
