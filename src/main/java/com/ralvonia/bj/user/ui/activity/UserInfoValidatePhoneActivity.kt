/*
 * Shows the phone number passed in the launch intent as a masked hint and collects an SMS code
 * through UserCaptchaView before moving to the next step. The next button is made clickable only
 * when the phone has 11 characters and the code field is non-empty, plus the image captcha field
 * while that row is visible; the captcha view's edit listener reruns this check on each change.
 * Tapping next sends phone and code to the presenter's verifySms, and its success callback opens
 * password reset when either flag is set, otherwise phone binding. Login events are subscribed in
 * initView and released in onDestroy.
 */
package com.ralvonia.bj.user.ui.activity

import android.app.Activity
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText

import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.model.UserLoginEvent
import com.ralvonia.bj.user.ui.contract.UserInfoValidatePhoneContract
import com.ralvonia.bj.user.ui.presenter.UserInfoValidatePhonePresenter
import com.ralvonia.bj.user.utils.FZEventBusUtils
import com.ralvonia.bj.user.view.UserCaptchaView

import kotlinx.android.synthetic.main.user_activity_user_info_validate_phone.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 校验手机号界面
 */

class UserInfoValidatePhoneActivity : UserBaseKtMvpActivity<UserInfoValidatePhonePresenter>(), UserInfoValidatePhoneContract.IView {
    private val layoutId = R.layout.user_activity_user_info_validate_phone

    var currentPhone: String? = null
    var isUpdatePwd = false
    var isSystemUpgrade = false//系统升级

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
        FZEventBusUtils.register(this)
        userCaptchaView.iBaseView = this
        // Phone and both flags come only from the extras written by
        // startUserInfoValidatePhoneActivity; a missing boolean extra reads as false.
        currentPhone = intent.getStringExtra(EXTRA_PHONE)
        isUpdatePwd = intent.getBooleanExtra(EXTRA_IS_UPDATE_PWD, false)
        isSystemUpgrade = intent.getBooleanExtra(EXTRA_IS_SYSTEM_UPGRADE, false)
        // Leaving before any view setup keeps the non-null assertions below from meeting a null or
        // empty phone.
        if (currentPhone.isNullOrEmpty()) {
            finish()
            return
        }
        // Only the last four characters fill the hint, e.g. 13800001234 gives 1234.
        phoneTV.text = String.format(getString(R.string.user_validate_phone_hint), currentPhone!!.substring(currentPhone!!.length - 4, currentPhone!!.length))
        if (isUpdatePwd || isSystemUpgrade) {
            titleTV.text = "修改密码"
        } else {
            titleTV.text = "验证手机号"
        }
        // The upgrade message replaces the masked-phone hint set above and restyles it, so both
        // flags together still show the upgrade text.
        if (isSystemUpgrade) {
            phoneTV.text = "系统升级，为了您的账户安全，请修改密码"
            phoneTV.setTextColor(ContextCompat.getColor(this, R.color.user_color_e2773e))
            phoneTV.setBackgroundColor(ContextCompat.getColor(this, R.color.user_color_fefae5))
        }
        userCaptchaView.userPhone = currentPhone
        nextTV.text = "下一步"
        nextRL.setOnClickListener {
            val phone = currentPhone!!
            val code = userCaptchaView.codeET.text.toString()
            // Covers the case where the button is clickable but the code field was cleared between
            // the state check and the tap.
            if (code.isEmpty()) {
                showToast("验证码不能为空")
                return@setOnClickListener
            }
            presenter!!.verifySms(phone, code)
        }
        // Setting a click listener marks the view clickable, so the state is recomputed afterwards
        // to start disabled when inputs are empty.
        enableNextBT()
    }

    override fun setListeners() {
        backRL.setOnClickListener { finish() }
        userCaptchaView.editTextStateListener = (object : UserCaptchaView.EditTextStateListener {
            override fun editTextState(content: CharSequence?, editText: EditText) {
                enableNextBT()
            }
        })
    }

    override fun initPresenter(): UserInfoValidatePhonePresenter {
        return UserInfoValidatePhonePresenter(this)
    }

    /**
     * 校验下一步按扭是否可以点击
     */
    private fun enableNextBT() {
        // Checks run in order and the first failure greys the button and returns, e.g. a
        // 10-character phone disables it regardless of the code.
        if (currentPhone == null
                || currentPhone!!.length != 11
                || userCaptchaView.codeET.text.toString().isEmpty()) {
            nextTV.setTextColor(resources.getColor(R.color.user_color_99))
            nextRL.isClickable = false
            return
        }
        // The image captcha is only demanded while its row is shown; a hidden row skips this
        // check.
        if (userCaptchaView.imageCaptchaLL.visibility == View.VISIBLE) {
            if (userCaptchaView.imageCaptchaET.text.toString().isEmpty()) {
                nextTV.setTextColor(resources.getColor(R.color.user_color_99))
                nextRL.isClickable = false
                return
            }
        }
        nextTV.setTextColor(resources.getColor(R.color.user_color_4d))
        nextRL.isClickable = true
    }

    /**
     * 收到登录事件的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        FZEventBusUtils.dealLoginSuccess(this, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        FZEventBusUtils.unregister(this)
    }

    override fun viewVerifySmsSuccess() {
        jumpNext()
    }

    override fun viewValidatePhoneSuccess(it: Boolean) {
    }

    /**
     * An empty failure message falls back to a generic wrong-code toast; otherwise the presenter's
     * text is shown as is.
     */
    override fun viewValidatePhoneFailure(it: String) {
        if (it.isEmpty()) {
            showToast("验证码填写错误，请重试")
            return
        }
        this.showToast(it)
    }

    private fun jumpNext() {
        if (isUpdatePwd || isSystemUpgrade) {
            // Passes the code as it is in the field when verification succeeds.
            UserInfoResetPwdActivity.startUserInfoResetPwdActivity(this, currentPhone!!, userCaptchaView.codeET.text.toString(), true)
        } else {
            startActivity<UserInfoBindPhoneActivity>(
                    EXTRA_PHONE to currentPhone,
                    "EXTRA_TYPE" to 1001)
        }
    }

    companion object {
        const val EXTRA_PHONE: String = "EXTRA_PHONE"
        const val EXTRA_IS_UPDATE_PWD: String = "EXTRA_IS_UPDATE_PWD"
        const val EXTRA_IS_SYSTEM_UPGRADE: String = "EXTRA_IS_SYSTEM_UPGRADE"

        /**
         * isSystemUpgrade defaults to false, so callers that only change the password can omit it.
         */
        fun startUserInfoValidatePhoneActivity(activity: Activity, loginPhone: String, isUpdatePwd: Boolean, isSystemUpgrade: Boolean = false) {
            activity.startActivity<UserInfoValidatePhoneActivity>(
                    EXTRA_PHONE to loginPhone,
                    EXTRA_IS_UPDATE_PWD to isUpdatePwd,
                    EXTRA_IS_SYSTEM_UPGRADE to isSystemUpgrade)
        }
    }
}
