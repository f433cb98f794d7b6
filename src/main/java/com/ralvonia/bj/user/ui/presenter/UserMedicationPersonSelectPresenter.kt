/*
 * Holds only a CompositeSubscription, which onUnSubscribe ends; it takes no view and starts no
 * requests.
 */
package com.ralvonia.bj.user.ui.presenter

import rx.subscriptions.CompositeSubscription

/**
 * 选择用药人
 */
class UserMedicationPersonSelectPresenter : UserIBasePresenter {
    private val subscriptions = CompositeSubscription()

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
