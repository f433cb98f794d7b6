/*
 * updateUserInfo takes an edited UserMemberVo and viewUpdateUserInfoSuccess hands one back; no
 * failure callback is declared beyond UserIBaseView's methods.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.model.UserMemberVo
import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 修改用户资料（昵称）
 */
interface UserInfoInputContract {
    interface IView : UserIBaseView {
        fun viewUpdateUserInfoSuccess(memberVo: UserMemberVo)
    }

    interface IPresenter : UserIBasePresenter {
        fun updateUserInfo(memberVo: UserMemberVo)
    }
}
