/*
 * Declares view callbacks for adding, updating and deleting an address, each with a success and a
 * failure variant. Adding returns the new UserAddressAdd, while the others pass a message. The
 * presenter side adds nothing beyond onUnSubscribe.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.model.UserAddressAdd
import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 新增、编辑、删除地址
 */
interface UserAddressAddAndEditContract {
    interface IView : UserIBaseView {
        fun addRecieverAddressSuccessView(mallAddressAdd: UserAddressAdd?)
        fun addRecieverAddressFailureView(errMsg: String?)
        fun updateAddresssSuccessView(msg: String?)
        fun updateAddresssFailureView(errMsg: String?)
        fun deleteRecieverAddressSuccessView(msg: String?)
        fun deleteRecieverAddressFailureView(errMsg: String?)
    }

    interface IPresenter : UserIBasePresenter
}
