/*
 * Declares the address-list callbacks: the loaded list, which may be null, or an error message.
 * The presenter only inherits onUnSubscribe.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.model.UserAddress
import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 地址管理
 */
interface UserAddressManagerContract {
    interface IView : UserIBaseView {
        fun getRecieverAddressSuccess(mallAddresses: List<UserAddress>?)
        fun getRecieverAddressError(message: String?)
    }

    interface IPresenter : UserIBasePresenter
}
