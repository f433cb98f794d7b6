package com.ralvonia.bj.user.ui.presenter

/**
 * 用户模块Presenter基类
 */
interface UserIBasePresenter {
    /**
     * 取消未完成的请求
     */
    fun onUnSubscribe()
}
