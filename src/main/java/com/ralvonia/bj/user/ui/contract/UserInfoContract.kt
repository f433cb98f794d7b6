/*
 * Pairs uploadPic, which takes a path string, with callbacks for the uploaded image URL or for a
 * failure that carries no message.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 个人资料：上传头像
 */
interface UserInfoContract {
    interface IView : UserIBaseView {
        fun iViewUploadSuccess(url: String)
        fun iViewUploadFailure()
    }

    interface IPresenter : UserIBasePresenter {
        fun uploadPic(path: String)
    }
}
