/*
 * Takes no view; onUnSubscribe cancels its CompositeSubscription for good.
 */
package com.ralvonia.bj.user.ui.presenter

import rx.subscriptions.CompositeSubscription

/**
 * 编辑用药人
 */
class UserEditMedicationPersonPresenter : UserIBasePresenter {
    private val subscriptions = CompositeSubscription()

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
