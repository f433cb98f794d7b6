/*
 * Lets the user change their nickname. initView copies the account's UserInfo into userinfo and
 * puts the current nickname in the input. The confirm button checks the text and sends it to the
 * presenter inside a UserMemberVo. On success, the new nickname is written into that same UserInfo
 * object, pushed back to AccountService, and the screen closes.
 */
package com.ralvonia.bj.user.ui.activity

import android.os.Bundle
import android.view.View
import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.model.UserMemberVo
import com.ralvonia.bj.user.ui.contract.UserInfoInputContract
import com.ralvonia.bj.user.ui.presenter.UserInfoInputPresenter
import com.ralvonia.bj.user.utils.FzOnClickListenerUtils
import com.ralvonia.core.account.AccountService
import com.ralvonia.core.account.entity.UserInfo
import kotlinx.android.synthetic.main.user_activity_user_info_input.*

/**
 * @Description: 用户-修改昵称
 */
class UserInfoInputActivity : UserBaseKtMvpActivity<UserInfoInputPresenter>(), View.OnClickListener, UserInfoInputContract.IView {

    override fun getLayoutId(): Int {
        return R.layout.user_activity_user_info_input
    }

    override fun initView(bundle: Bundle?) {

        titleTV.text = "修改昵称"
        nextTV.text = "确定"

        userinfo = AccountService.getInstance().userInfo
        showNickname(userinfo)
    }

    override fun setListeners() {
        FzOnClickListenerUtils.setOnCLickListener(arrayOf(titlebarRL, nextRL), this)
    }

    // Kept from initView so that viewUpdateUserInfoSuccess updates the very object it read.
    var userinfo: UserInfo? = null

    private fun showNickname(userInfo: UserInfo?) {
        val nickname = userInfo?.nickname
        inputET.setText(nickname)
        // Puts the cursor after the last character, but only when there is a nickname.
        if (!nickname.isNullOrEmpty()) {
            inputET.setSelection(nickname!!.length)
        }
    }

    override fun onClick(view: View) {
        when {
            view == titlebarRL -> finish()
            view == nextRL -> {
                val nickname = inputET.text.toString()
                // Length counts untrimmed characters, so a 10-character name passes and an
                // 11-character one only gets the toast.
                if (nickname.isBlank() || nickname.length > 10) {
                    showToast("请输入正确的昵称")
                } else {
                    // Only nickName is set on the request object.
                    val userMemberVo = UserMemberVo()
                    userMemberVo.nickName = nickname
                    presenter!!.updateUserInfo(userMemberVo)
                }
            }
        }
    }


    override fun initPresenter(): UserInfoInputPresenter? {
        return UserInfoInputPresenter(this)
    }

    /**
     * 更新昵称成功
     */
    override fun viewUpdateUserInfoSuccess(memberVo: UserMemberVo) {
        showToast("修改成功")
        userinfo?.nickname = memberVo.nickName
        // With no loaded account, the account is not updated, but the screen still closes.
        if (userinfo != null) {
            AccountService.getInstance().updateUserInfo(userinfo)
        }
        finish()
    }

}
