/*
 * Same shape for the address list: a view reference plus a CompositeSubscription that
 * onUnSubscribe cancels for good.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.ui.contract.UserAddressManagerContract
import rx.subscriptions.CompositeSubscription

/**
 * 地址管理
 */
class UserAddressManagerPresenter(val iView: UserAddressManagerContract.IView) : UserAddressManagerContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
