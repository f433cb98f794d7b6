/*
 * Screen for the forgot-password flow, where the user enters a phone number and an SMS code, plus
 * an image captcha when that row is shown. Tapping Next asks the presenter to verify the code. On
 * success the presenter calls viewVerifySmsCaptchaSuccess, which opens the reset-password screen
 * with the phone and code. The Next button's enabled state is recomputed whenever the phone field
 * or a captcha field changes. The activity registers with the event bus in initView and
 * unregisters in onDestroy, so it receives login events only while it is alive.
 */
package com.ralvonia.bj.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.extension.addFZTextChangeListener
import com.ralvonia.bj.user.model.UserLoginEvent
import com.ralvonia.bj.user.ui.contract.UserForgetPwdContract
import com.ralvonia.bj.user.ui.presenter.UserForgetPwdPresenter
import com.ralvonia.bj.user.utils.FZEventBusUtils
import com.ralvonia.bj.user.utils.fzViewCleanUtils
import com.ralvonia.bj.user.view.UserCaptchaView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FZUserForgetPwdActivity : UserBaseKtMvpActivity<UserForgetPwdPresenter>(), View.OnClickListener, UserForgetPwdContract.IView {
    override fun getLayoutId() = R.layout.user_activity_forget_pwd

    override fun initView(bundle: Bundle?) {
        findViewById<TextView>(R.id.titleTV).text = "忘记密码"
        FZEventBusUtils.register(this)
    }

    override fun setListeners() {
        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener(this)
        findViewById<Button>(R.id.userForgetPwdNextBT).setOnClickListener(this)
        findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).iBaseView = this
        fzViewCleanUtils.viewClickCleanContent(
                findViewById<ImageView>(R.id.fzPhoneHintIV) to findViewById<EditText>(R.id.fzPhoneET)
        )


        findViewById<EditText>(R.id.fzPhoneET).addFZTextChangeListener {
            // Copies each edit into the captcha view's userPhone; a null editable yields null.
            findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).userPhone = it?.toString()
            // show the clear icon only while the field has text
            arrayOf(
                    findViewById<ImageView>(R.id.fzPhoneHintIV) to findViewById<EditText>(R.id.fzPhoneET)
            ).forEach { (hintView, editText) ->
                hintView.visibility = if (editText.text.isNullOrEmpty()) GONE else VISIBLE
            }
            enableBindPhoneBT()
        }


        // Fires for edits in the captcha view's own fields and applies the same enable rule as
        // enableBindPhoneBT, because the phone listener only covers the phone field.
        findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).editTextStateListener = (object : UserCaptchaView.EditTextStateListener {
            override fun editTextState(content: CharSequence?, editText: EditText) {
                val phone = findViewById<EditText>(R.id.fzPhoneET).text.toString()
                val imageCaptchaET = findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).imageCaptchaET.text.toString()
                val codeET = findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).codeET.text.toString()
                findViewById<Button>(R.id.userForgetPwdNextBT).isEnabled = phone.isNotEmpty() && codeET.isNotEmpty() && (if (findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).imageCaptchaLL.visibility == VISIBLE) {
                    imageCaptchaET.isNotEmpty()
                } else {
                    findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).imageCaptchaLL.visibility == GONE
                })
            }

        })
    }

    /**
     * Next is enabled only when the phone and SMS code are non-empty and the image captcha row is
     * either VISIBLE with text or GONE. For example, with phone and code filled and the row GONE,
     * the button is enabled; if the row is INVISIBLE, it stays disabled.
     */
    private fun enableBindPhoneBT() {
        val phone = findViewById<EditText>(R.id.fzPhoneET).text.toString()
        val imageCaptchaET = findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).imageCaptchaET.text.toString()
        val codeET = findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).codeET.text.toString()
        findViewById<Button>(R.id.userForgetPwdNextBT).isEnabled = phone.isNotEmpty() && codeET.isNotEmpty() && (if (findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).imageCaptchaLL.visibility == VISIBLE) {
            imageCaptchaET.isNotEmpty()
        } else {
            findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).imageCaptchaLL.visibility == GONE
        })
    }


    override fun initPresenter(): UserForgetPwdPresenter? = UserForgetPwdPresenter(this)


    override fun onClick(v: View) {
        when (v.id) {
            R.id.backRL -> finish()
            // Both values are trimmed before verification; if the presenter is null, the tap does
            // nothing.
            R.id.userForgetPwdNextBT -> presenter?.verifySmsCaptcha(this.findViewById<EditText>(R.id.fzPhoneET).text.toString().trim(), this.findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).codeET.text
                    .toString().trim())
        }
    }


    /**
     * The fields are read again at callback time, so any edits made while verification was pending
     * change what is forwarded.
     */
    override fun viewVerifySmsCaptchaSuccess() {
        // Passes the same trimmed values that were sent for verification.
        UserInfoResetPwdActivity.startUserInfoResetPwdActivity(this, this.findViewById<EditText>(R.id.fzPhoneET).text
                .toString().trim(), this.findViewById<UserCaptchaView>(R.id.userForgetPwdUCV).codeET.text.toString().trim(), false)
    }


    /**
     * Runs on the main thread for each UserLoginEvent posted while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        FZEventBusUtils.dealLoginSuccess(this, event)

    }

    /**
     * Unregisters before super.onDestroy so the bus no longer delivers events to the destroyed
     * activity.
     */
    override fun onDestroy() {
        FZEventBusUtils.unregister(this)
        super.onDestroy()
    }
}
