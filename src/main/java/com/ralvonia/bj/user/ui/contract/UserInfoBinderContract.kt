/*
 * Declares how a screen lists, removes and adds third-party account bindings through a presenter,
 * with success and error callbacks.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.model.UserThirdBinder
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

interface UserInfoBinderContract {
    /**
     * Unlike the other contracts, this view does not extend UserIBaseView, so it gets none of the
     * loading or toast methods inherited from there.
     */
    interface IView {
        fun viewGetThirdBinderSuccess(binder: UserThirdBinder)
        fun viewGetThirdBinderError(errorMsg: String)
        fun viewGetThirdBinderSuccess(isBind: Boolean, loginType: String)
    }

    interface IPresenter : UserIBasePresenter {
        fun thirdBinder(header: String)
        fun delThirdBinder(header: String, loginType: String)
        fun addThirdBinder(header: String, loginName: String, loginType: String)
    }
}
