/*
 * Runs the phone-binding screen, where the user enters a phone number and verification codes in
 * userCaptchaView and submits them. Every change to the phone field or the captcha fields re-runs
 * updateBindButton, so the bind button is enabled only while all required inputs are filled.
 * Tapping the button passes the trimmed phone and code to the presenter. The presenter's success
 * callback, viewBindPhoneSuccess, writes the number into the shared account user info.
 */
package com.ralvonia.bj.user.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.extension.addFZTextChangeListener
import com.ralvonia.bj.user.ui.contract.UserInfoBindPhoneContract
import com.ralvonia.bj.user.ui.presenter.UserInfoBindPhonePresenter
import com.ralvonia.bj.user.utils.fzViewCleanUtils
import com.ralvonia.bj.user.view.UserCaptchaView
import com.ralvonia.core.account.AccountService
import kotlinx.android.synthetic.main.user_activity_user_info_bind_phone.*

/**
 *Description:绑定手机号
 **/
class UserInfoBindPhoneActivity : UserBaseKtMvpActivity<UserInfoBindPhonePresenter>(),
        UserInfoBindPhoneContract.IView {
    // Chooses the title and button text pair returned by getTitles.
    var type: Int = TYPE_BIND_PHONE
    var currentPhone: String = ""
    companion object {
        const val EXTRA_TYPE = "EXTRA_TYPE"
        const val EXTRA_PHONE = "EXTRA_PHONE"
        const val TYPE_BIND_PHONE = 1001
    }
    override fun getLayoutId(): Int {
        return R.layout.user_activity_user_info_bind_phone
    }

    override fun initView(savedInstanceState: Bundle?) {
        userCaptchaView.iBaseView = this
        userCaptchaView.isNeedvalidate = true
        userCaptchaView.isFromRegistePage = true
        // If the intent has no EXTRA_TYPE, the value falls back to TYPE_BIND_PHONE.
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_BIND_PHONE)
        currentPhone = intent.getStringExtra(EXTRA_PHONE)
        updateTitle()
    }

    private fun updateTitle() {
        var titles = getTitles()
        // Index 0 is the screen title and index 1 is the button label.
        titleTV.text = titles[0]
        bindBTN.text = titles[1]
        // Runs the check once at start, so the button reflects the initial, usually empty, fields
        // before any typing.
        updateBindButton()
    }
    override fun setListeners() {
        //清除按钮
        fzViewCleanUtils.viewClickCleanContent(
                Pair(userPhoneHintIV, phoneET)
        )
        //监听输入框改变
        phoneET.addFZTextChangeListener { content ->
            userCaptchaView.userPhone = content.toString()
            // The captcha view's copy of the number is updated first, so the captcha view works
            // with the current number.
            updateBindButton()
            //输入框存在内容时，显示输入框清除按钮
            arrayOf(
                    Pair(userPhoneHintIV, phoneET)
            ).forEach { (cleanView, editText) ->
                cleanView.visibility = if (editText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        userCaptchaView.phoneNumRegistedListener = (object : UserCaptchaView.PhoneNumRegistedListener {
            override fun phoneNumRegisted() {
                showToast("手机号已经注册")
            }
        })
        titlebarRL.setOnClickListener {
            super@UserInfoBindPhoneActivity.onBackPressed()
        }
        bindBTN.setOnClickListener {
            val phone = getPhone()
            val authCode = userCaptchaView.codeET.text.toString()

            // getPhone trims the phone, and the code is trimmed here, so surrounding spaces are
            // never sent.
            presenter!!.bindPhone(phone, authCode.trim())
        }

        //监听验证码输入状态改变
        userCaptchaView.editTextStateListener = (object : UserCaptchaView.EditTextStateListener {
            // Any change to a captcha field re-checks whether the button may be enabled.
            override fun editTextState(content: CharSequence?, editText: EditText) {
                updateBindButton()
            }
        })
    }

    private fun getPhone(): String {
        return phoneET.text.toString().trim()
    }

    private fun getTitles(): Array<String> {
        return when (type) {
            TYPE_BIND_PHONE -> {
                arrayOf("绑定手机号", "确认绑定")
            }
            else -> arrayOf("绑定手机号", "确认绑定")
        }
    }
    override fun initPresenter(): UserInfoBindPhonePresenter {
        return UserInfoBindPhonePresenter(this)
    }

    /**
     * 更新btn状态
     */
    private fun updateBindButton() {
        val phone = getPhone()
        val authCode = userCaptchaView.codeET.text.toString()
        val imageVerifyCode = userCaptchaView.imageCaptchaET.text.toString()
        // The image captcha counts as required only while its row is visible.
        val showImageVerifyCode = userCaptchaView.imageCaptchaLL.visibility == View.VISIBLE
        bindBTN.isEnabled = when {

            // Only the ends are trimmed, so "13800000000" (11 characters) passes, while
            // "1380000000" (10) or a number with an inner space fails.
            phone.isEmpty() || phone.length != 11 -> false

            authCode.isEmpty() -> false

            showImageVerifyCode && imageVerifyCode.isEmpty() -> false

            else -> true
        }
    }

    override fun viewBindPhoneSuccess() {
        // Stores the newly bound number typed into phoneET.
        AccountService.getInstance().userInfo.loginPhone = getPhone()
        showToast("修改绑定手机号码成功!")
    }
}
