/*
 * Loading and toast calls that every user-module view must support.
 */
package com.ralvonia.bj.user.ui.iview

/**
 * 用户模块View基类
 */
interface UserIBaseView {
    fun showLoading(title: String?)
    fun dismissLoading()
    fun showToast(message: String?)
}
