/*
 * Registration screen that enables its button only while each needed field has text. On click it
 * checks the password length, calls the register API and, on success, chains straight into an
 * account login with the same phone and password. The login result goes to UserLoginInfoUtils,
 * whose success callback records the session, posts a login event and signs the user in before the
 * screen closes. Errors from either request reach one UserErrorAction, and onDestroy cancels the
 * pending chain.
 */
package com.ralvonia.bj.user.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.extension.addFZTextChangeListener
import com.ralvonia.bj.user.model.UserLoginEvent
import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter
import com.ralvonia.bj.user.utils.FZEventBusUtils
import com.ralvonia.bj.user.utils.UserLoginInfoUtils
import com.ralvonia.bj.user.utils.UserObservableUtils
import com.ralvonia.bj.user.utils.UserSession
import com.ralvonia.bj.user.view.UserCaptchaView
import com.ralvonia.core.account.AccountService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.subscriptions.CompositeSubscription

/**
 * 注册：手机号 + 短信验证码 + 密码，注册成功后直接登录
 */
class FZRegisterActivity : UserBaseKtMvpActivity<UserIBasePresenter>() {
    /**
     * Holds the register-and-login chain so onDestroy can cancel it; once an RxJava 1
     * CompositeSubscription is unsubscribed, anything added to it later is cancelled at once.
     */
    private val subscriptions = CompositeSubscription()

    override fun getLayoutId(): Int = R.layout.user_activity_register

    /**
     * No presenter: this screen calls UserService itself.
     */
    override fun initPresenter(): UserIBasePresenter? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy; onMessageEvent receives UserLoginEvent only while
        // registered.
        FZEventBusUtils.register(this)
        findViewById<TextView>(R.id.titleTV).text = "注册"
        val captchaView = findViewById<UserCaptchaView>(R.id.userRegisterUCV)
        captchaView.iBaseView = this
        captchaView.isNeedvalidate = true
        captchaView.isFromRegistePage = true
        captchaView.phoneNumRegistedListener = object : UserCaptchaView.PhoneNumRegistedListener {
            override fun phoneNumRegisted() {
                showToast("该手机号已注册，请直接登录")
            }
        }
        enableRegisterBT()
    }

    override fun setListeners() {
        val captchaView = findViewById<UserCaptchaView>(R.id.userRegisterUCV)
        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener { finish() }
        findViewById<EditText>(R.id.fzPhoneET).addFZTextChangeListener {
            // Keeps the captcha view's phone in step with this field, so the captcha view works
            // with the number currently typed.
            captchaView.userPhone = it?.toString()
            enableRegisterBT()
        }
        findViewById<EditText>(R.id.userPwdET).addFZTextChangeListener { enableRegisterBT() }
        // The SMS and image code fields live inside the captcha view, so their edits arrive
        // through this listener rather than through a text watcher here.
        captchaView.editTextStateListener = object : UserCaptchaView.EditTextStateListener {
            override fun editTextState(content: CharSequence?, editText: EditText) {
                enableRegisterBT()
            }
        }
        findViewById<Button>(R.id.userRegisterBT).setOnClickListener { register() }
    }

    private fun enableRegisterBT() {
        val captchaView = findViewById<UserCaptchaView>(R.id.userRegisterUCV)
        // Enabled only when phone, SMS code and password are non-empty and, if the image-captcha
        // row is visible, its field too. For example, all three filled but a visible, empty image
        // field keeps the button disabled.
        findViewById<Button>(R.id.userRegisterBT).isEnabled = findViewById<EditText>(R.id.fzPhoneET).text.isNotEmpty()
                && captchaView.codeET.text.isNotEmpty()
                && findViewById<EditText>(R.id.userPwdET).text.isNotEmpty()
                && (captchaView.imageCaptchaLL.visibility != View.VISIBLE || captchaView.imageCaptchaET.text.isNotEmpty())
    }

    private fun register() {
        val phone = findViewById<EditText>(R.id.fzPhoneET).text.toString().trim()
        val code = findViewById<UserCaptchaView>(R.id.userRegisterUCV).codeET.text.toString().trim()
        val pwd = findViewById<EditText>(R.id.userPwdET).text.toString().trim()
        // Checked on the trimmed text. The bounds are inclusive, so 6 or 16 characters pass while
        // 5 or 17 show the toast.
        if (pwd.length < 6 || pwd.length > 16) {
            showToast("请输入6-16位的密码")
            return
        }
        // Shown only after the length check, so the early return above never leaves a spinner up.
        showLoading(null)
        val headers = HashMap<String, String>()
        headers["organizationCode"] = UserObservableUtils.ORGANIZATION_CODE
        val params = HashMap<Any, Any>()
        params["phoneNum"] = phone
        params["smsCode"] = code
        params["password"] = pwd
        // flatMap starts the login only after register succeeds; a failure in either request skips
        // onNext and goes to the UserErrorAction below.
        subscriptions.add(UserService.getUserApi().register(headers, params)
                .flatMap { UserObservableUtils.accountLoginAndGetUserInfo(phone, pwd, true) }
                .subscribe({ vo ->
                    dismissLoading()
                    // Takes the login result plus a success callback and a failure callback; the
                    // loading dialog is already dismissed before either one runs.
                    UserLoginInfoUtils.saveUserInfo(vo, false, null, { userInfo ->
                        showToast("注册成功")
                        userInfo.loginPhone = phone
                        UserSession.getSession().loginType = "password"
                        UserSession.getSession().loginPhone = phone
                        // The event is posted before AccountService.login runs.
                        FZEventBusUtils.postLoginSuccessEvent(userInfo)
                        AccountService.getInstance().login(userInfo)
                        finish()
                    }, {
                        showToast("注册失败")
                    })
                }, object : UserErrorAction() {
                    override fun errorMsg(exception: UserResponseException?) {
                        dismissLoading()
                        showToast(exception?.message)
                    }
                }))
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        FZEventBusUtils.dealLoginSuccess(this, event)
    }

    override fun onDestroy() {
        // Cancels a pending register or login so that its callbacks no longer reach this finished
        // screen.
        subscriptions.unsubscribe()
        // Also releases the captcha view and the EventBus registration made in initView.
        findViewById<UserCaptchaView>(R.id.userRegisterUCV).viewDestory()
        FZEventBusUtils.unregister(this)
        super.onDestroy()
    }
}
