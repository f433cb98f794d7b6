/*
 * Holds the view and a CompositeSubscription; onUnSubscribe cancels it, and anything added to it
 * afterwards is unsubscribed at once.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.ui.contract.UserAddressAddAndEditContract
import rx.subscriptions.CompositeSubscription

/**
 * 新增、编辑地址
 */
class UserAddressAddAndEditPresenter(val iView: UserAddressAddAndEditContract.IView) : UserAddressAddAndEditContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
