/*
 * Runs the login screen with two modes, SMS code and account password, plus QQ, Weibo and WeChat
 * login handled by UserThirdLoginPresenter. The showCode flag selects the mode, and switchLoginTab
 * flips it while carrying the typed number between the phone and account fields. After every input
 * or tab change the same rule recomputes whether userLoginBT is enabled. The login button calls
 * FZLoginPresenter, and both success callbacks go through saveUserInfo, which records the login
 * type and phone in UserSession, posts an event, logs in AccountService and finishes. On the next
 * open, refreshLoginTypeViews reads those session values back to restore the last mode and prefill
 * the number.
 */
package com.ralvonia.bj.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.extension.addFZTextChangeListener
import com.ralvonia.bj.user.model.UserLoginEvent
import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.net.UserUrls
import com.ralvonia.bj.user.ui.contract.FZLoginContract
import com.ralvonia.bj.user.ui.contract.ZFThirdLoginContract
import com.ralvonia.bj.user.ui.presenter.FZLoginPresenter
import com.ralvonia.bj.user.ui.presenter.UserThirdLoginPresenter
import com.ralvonia.bj.user.utils.FZEventBusUtils
import com.ralvonia.bj.user.utils.FzOnClickListenerUtils
import com.ralvonia.bj.user.utils.UserLoginInfoUtils
import com.ralvonia.bj.user.utils.UserSensorsDataUtils
import com.ralvonia.bj.user.utils.UserSession
import com.ralvonia.bj.user.utils.fzViewCleanUtils
import com.ralvonia.bj.user.view.UserCaptchaView
import com.ralvonia.core.account.AccountService
import com.ralvonia.core.utils.KernelLoginUtils
import kotlinx.android.synthetic.main.user_activity_user_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/user/login")
class FZLoginActivity : UserBaseKtMvpActivity<FZLoginPresenter>(), View.OnClickListener, FZLoginContract.IView, ZFThirdLoginContract.IView {

    //登录状态
    private var pwdVisible = false  //是否显示密码
    /**
     * Starts true, so the code tab is assumed until refreshLoginTypeViews or a tab click calls
     * switchLoginTab; saveUserInfo also reads it to decide which field holds the login phone.
     */
    private var showCode = true  //是否是验证码登录

    override fun getLayoutId(): Int = R.layout.user_activity_user_login

    /**
     * Built on first use: a third-party button tap, onActivityResult or onDestroy; onDestroy
     * always touches it, so it exists by the time the screen closes.
     */
    private val thirdLoginPresenter: UserThirdLoginPresenter by lazy {
        UserThirdLoginPresenter(this, this)
    }

    /**
     * Registers for bus events before anything else so onMessageEvent can receive UserLoginEvent
     * for the whole lifetime, matched by the unregister in onDestroy.
     */
    override fun initView(savedInstanceState: Bundle?) {
        FZEventBusUtils.register(this)

        // Computes the starting enabled state from the fields as they stand; with empty fields
        // both modes give false, so the button starts disabled.
        if (showCode) {
            val phone = fzPhoneET.text.toString()
            val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
            val code = fzCaptcha.codeET.text.toString()
            // Branches are checked in order: phone first, then SMS code, then the image captcha
            // row. Example: phone "13800000000", code "1234", row GONE gives true; the same inputs
            // with the row VISIBLE and the image captcha empty give false, as does a row that is
            // INVISIBLE.
            userLoginBT.isEnabled = when {
                //判断手机号
                phone.isEmpty() -> false
                //判断验证码
                code.isEmpty() -> false
                //图形验证码弹窗已展示
                fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                //后台未校验
                fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                else -> false
            }
        } else {
            // Password mode only needs both fields non-empty; the text is not trimmed here, so a
            // field holding only spaces still counts as filled.
            val name = fzNameET.text.toString()
            val pwd = fzPwdET.text.toString()
            userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
        }

        // Each clear icon is shown only while its paired field has text, the same pairs used by
        // refreshClearIcons and viewClickCleanContent.
        for ((clearIV, editText) in arrayOf(fzPhoneHintIV to fzPhoneET,
                fzNameHintIV to fzNameET,
                fzPwdClearIV to fzPwdET)) {
            clearIV.visibility = if (editText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        //登录
        fzTitleTV.text = "登录"
        //判断各个登录按钮
        refreshLoginTypeViews()
    }


    /**
     * 第三方登录成功
     */
    override fun viewThirdLoginSuccess(it: UserLoginTokenAndNameAndVo, type: String?) {
        // isThirdLogin is true, so saveUserInfo stores the third-party type as the session login
        // type instead of reading the phone fields.
        saveUserInfo(it, true, type)
        // Maps the type to its display label for analytics; an unrecognised or null type yields
        // "", and then no loginMethod event is sent.
        val loginMethod = when (type) {
            "weixin" -> {
                "微信"
            }
            "qq" -> {
                "QQ"
            }
            "weibo" -> {
                "微博"
            }
            else -> {
                ""
            }
        }
        if (!TextUtils.isEmpty(loginMethod)) {
            UserSensorsDataUtils.appLoginSensors(this, R.string.user_sensors_loginMethod, loginMethod)
        }
    }

    /**
     * 第三方登录 需要判断是否绑定手机号
     *
     */
    override fun viewNeedBindPhoneNumberSuccess(type: String, openId: String) {
        // A third-party account with no bound phone is sent to the bind screen with its type and
        // openId; this screen stays open behind it.
        UserPhoneBindActivity.startActivityUserPhoneBindActivity(this, type, openId)
    }

    override fun setListeners() {
        fzCaptcha.iBaseView = this
        // Pairs each clear icon with its field, the same three pairs whose icon visibility the
        // text listeners keep in step.
        fzViewCleanUtils.viewClickCleanContent(fzPhoneHintIV to fzPhoneET,
                fzNameHintIV to fzNameET,
                fzPwdClearIV to fzPwdET)

        //注册服务协议
        fzRegisterSerivceTipTV.setOnClickListener {
            showServiceProtocol()
        }

        //手机号
        fzPhoneET.addFZTextChangeListener { content ->
            fzCaptcha.userPhone = content?.toString()
            //处理清空按钮
            fzPhoneHintIV.visibility = if (fzPhoneET.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (showCode) {
                val phone = fzPhoneET.text.toString()
                val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
                val code = fzCaptcha.codeET.text.toString()
                userLoginBT.isEnabled = when {
                    //判断手机号
                    phone.isEmpty() -> false
                    //判断验证码
                    code.isEmpty() -> false
                    //图形验证码弹窗已展示
                    fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                    //后台未校验
                    fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                    else -> false
                }
            } else {
                val name = fzNameET.text.toString()
                val pwd = fzPwdET.text.toString()
                userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
            }
        }
        //图形验证码
        fzCaptcha.editTextStateListener = (object : UserCaptchaView.EditTextStateListener {
            override fun editTextState(content: CharSequence?, editText: EditText) {
                if (showCode) {
                    val phone = fzPhoneET.text.toString()
                    val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
                    val code = fzCaptcha.codeET.text.toString()
                    userLoginBT.isEnabled = when {
                        //判断手机号
                        phone.isEmpty() -> false
                        //判断验证码
                        code.isEmpty() -> false
                        //图形验证码弹窗已展示
                        fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                        //后台未校验
                        fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                        else -> false
                    }
                } else {
                    val name = fzNameET.text.toString()
                    val pwd = fzPwdET.text.toString()
                    userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
                }
            }
        })

        //账号
        fzNameET.addFZTextChangeListener { content ->
            //处理清空按钮
            fzNameHintIV.visibility = if (fzNameET.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (showCode) {
                val phone = fzPhoneET.text.toString()
                val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
                val code = fzCaptcha.codeET.text.toString()
                userLoginBT.isEnabled = when {
                    //判断手机号
                    phone.isEmpty() -> false
                    //判断验证码
                    code.isEmpty() -> false
                    //图形验证码弹窗已展示
                    fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                    //后台未校验
                    fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                    else -> false
                }
            } else {
                val name = fzNameET.text.toString()
                val pwd = fzPwdET.text.toString()
                userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
            }
        }
        //密码
        fzPwdET.addFZTextChangeListener { content ->
            fzPwdClearIV.visibility = if (fzPwdET.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (showCode) {
                val phone = fzPhoneET.text.toString()
                val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
                val code = fzCaptcha.codeET.text.toString()
                userLoginBT.isEnabled = when {
                    //判断手机号
                    phone.isEmpty() -> false
                    //判断验证码
                    code.isEmpty() -> false
                    //图形验证码弹窗已展示
                    fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                    //后台未校验
                    fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                    else -> false
                }
            } else {
                val name = fzNameET.text.toString()
                val pwd = fzPwdET.text.toString()
                userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
            }
        }

        //绑定点击事件
        FzOnClickListenerUtils.setOnCLickListener(
                userBackIV,
                userTabCodeTV,
                userTabPwdTV,
                fzPwdHiddenIV,
                userLoginBT,
                userQQLoginLL,
                userWeiboLoginLL,
                userWechatLoginLL,
                userForgetPwdTV,
                userRegisterTV,
                listener = this)
    }

    /**
     * An account that must reset its password is sent to phone validation, flagged as a system
     * upgrade and not a normal password update.
     */
    override fun viewNeedResetPwdFailure(userName: String) {
        UserInfoValidatePhoneActivity.startUserInfoValidatePhoneActivity(this, userName, isUpdatePwd = false, isSystemUpgrade = true)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The three third-party buttons only start the presenter's flow; results come back
            // through onActivityResult and the view callbacks above.
            R.id.userQQLoginLL -> {
                thirdLoginPresenter.QQLogin()
            }

            R.id.userWeiboLoginLL -> {
                thirdLoginPresenter.SINALogin()
            }

            R.id.userWechatLoginLL -> {
                thirdLoginPresenter.WEIXINLogin()
            }

            R.id.userForgetPwdTV -> {
                startActivity<FZUserForgetPwdActivity>()
            }

            R.id.userRegisterTV -> {
                startActivity<FZRegisterActivity>()
            }

            R.id.userBackIV -> {
                onBackPressed()
            }

            // switchLoginTab(false) sets showCode to true, so the recompute below takes the code
            // branch; the password tab branch mirrors this.
            R.id.userTabCodeTV -> {
                switchLoginTab(false)
                if (showCode) {
                    val phone = fzPhoneET.text.toString()
                    val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
                    val code = fzCaptcha.codeET.text.toString()
                    userLoginBT.isEnabled = when {
                        //判断手机号
                        phone.isEmpty() -> false
                        //判断验证码
                        code.isEmpty() -> false
                        //图形验证码弹窗已展示
                        fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                        //后台未校验
                        fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                        else -> false
                    }
                } else {
                    val name = fzNameET.text.toString()
                    val pwd = fzPwdET.text.toString()
                    userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
                }
            }
            R.id.userTabPwdTV -> {
                switchLoginTab(true)
                if (showCode) {
                    val phone = fzPhoneET.text.toString()
                    val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
                    val code = fzCaptcha.codeET.text.toString()
                    userLoginBT.isEnabled = when {
                        //判断手机号
                        phone.isEmpty() -> false
                        //判断验证码
                        code.isEmpty() -> false
                        //图形验证码弹窗已展示
                        fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                        //后台未校验
                        fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                        else -> false
                    }
                } else {
                    val name = fzNameET.text.toString()
                    val pwd = fzPwdET.text.toString()
                    userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
                }


            }
            // Each tap flips the flag; for example, the first tap turns false into true, shows the
            // password in plain text and sets icon _1, and a second tap restores the masking and
            // icon _0.
            R.id.fzPwdHiddenIV -> { //是否显示密码
                pwdVisible = !pwdVisible
                if (pwdVisible) {
                    fzPwdET.transformationMethod = HideReturnsTransformationMethod.getInstance()//显示密码
                    fzPwdHiddenIV.setImageResource(R.mipmap.user_password_icon_1)
                } else {
                    fzPwdET.transformationMethod = PasswordTransformationMethod.getInstance()//隐藏密码
                    fzPwdHiddenIV.setImageResource(R.mipmap.user_password_icon_0)
                }
                //设置光标位置
                fzPwdET.text.let { Selection.setSelection(it, it.length) }
            }

            // Reads showCode at tap time. The values are trimmed before being sent, while the
            // enable rule checks the untrimmed text. presenter!! throws if no presenter has been
            // set.
            R.id.userLoginBT -> {
                if (showCode) { //验证码登录
                    val userPhone = fzPhoneET.text.toString().trim()
                    val userCode = fzCaptcha.codeET.text.toString().trim()
                    //手机验证码登录
                    presenter!!.accountSmsLogin(userPhone, userCode)
                } else {  //密码登录
                    val userName = fzNameET.text.toString().trim()
                    val userPwd = fzPwdET.text.toString().trim()
                    //账号登录
                    presenter!!.accountLogin(userName, userPwd)
                }
            }
        }
    }

    /** 显示使用协议页面 */
    private fun showServiceProtocol() {
        // The page address is the shared H5 host plus a fixed page name.
        val urlPath = UserUrls.H5_HOST + "/PlatformServiceProtocol.html";
        // Opens the generic WebView route, passing the title and URL as string extras.
        ARouter.getInstance().build("/doctor/WebView").withString("extra_title", "使用协议").withString("extra_url", urlPath).navigation()
    }

    /**
     * 刷新第三方登录按钮
     */
    private fun refreshLoginTypeViews() {
        //刷新第三方登录
        fzWechatLoginTV.visibility = View.INVISIBLE
        // All three last-used marks are hidden first, so at most one is made visible below.
        fzQQLoginTV.visibility = View.INVISIBLE
        fzWeiboLoginTV.visibility = View.INVISIBLE
        // With no recorded login type nothing is restored: the code tab and empty fields stay as
        // they are.
        if (UserSession.getSession().loginType.isNullOrEmpty()) {
        } else {
            when (UserSession.getSession().loginType) {
                "qq" -> {
                    fzQQLoginTV.visibility = View.VISIBLE
                }
                "weibo" -> {
                    fzWeiboLoginTV.visibility = View.VISIBLE
                }
                "weixin" -> {
                    fzWechatLoginTV.visibility = View.VISIBLE
                }
                "password" -> {
                    // A previous password login prefills both fields with the saved phone and
                    // switches to the password tab, so only the password is left to type.
                    fzPhoneET.text = Editable.Factory.getInstance().newEditable(UserSession.getSession().loginPhone)
                    fzNameET.text = Editable.Factory.getInstance().newEditable(UserSession.getSession().loginPhone)
                    switchLoginTab(true)
                    if (showCode) {
                        val phone = fzPhoneET.text.toString()
                        val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
                        val code = fzCaptcha.codeET.text.toString()
                        userLoginBT.isEnabled = when {
                            //判断手机号
                            phone.isEmpty() -> false
                            //判断验证码
                            code.isEmpty() -> false
                            //图形验证码弹窗已展示
                            fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                            //后台未校验
                            fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                            else -> false
                        }
                    } else {
                        val name = fzNameET.text.toString()
                        val pwd = fzPwdET.text.toString()
                        userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
                    }
                }
                "code" -> {
                    // A previous code login also sets the captcha view's phone directly, prefills
                    // both fields and stays on the code tab.
                    fzCaptcha.userPhone = UserSession.getSession().loginPhone
                    fzPhoneET.text = Editable.Factory.getInstance().newEditable(UserSession.getSession().loginPhone)
                    fzNameET.text = Editable.Factory.getInstance().newEditable(UserSession.getSession().loginPhone)
                    switchLoginTab(false)
                    if (showCode) {
                        val phone = fzPhoneET.text.toString()
                        val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
                        val code = fzCaptcha.codeET.text.toString()
                        userLoginBT.isEnabled = when {
                            //判断手机号
                            phone.isEmpty() -> false
                            //判断验证码
                            code.isEmpty() -> false
                            //图形验证码弹窗已展示
                            fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                            //后台未校验
                            fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                            else -> false
                        }
                    } else {
                        val name = fzNameET.text.toString()
                        val pwd = fzPwdET.text.toString()
                        userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
                    }
                }
            }
        }
    }

    /**
     * 第三方登 录回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards to the third-party presenter first, so the provider's result is handled before
        // the base activity's own handling.
        thirdLoginPresenter.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    //切换登录tab
    private fun switchLoginTab(isPwdTab: Boolean) {
        // showCode is the inverse of the tab flag. The tab for the active mode is disabled, so
        // only the other tab can be tapped.
        showCode = !isPwdTab
        userTabCodeTV.isEnabled = isPwdTab
        userTabPwdTV.isEnabled = !isPwdTab
        if (!isPwdTab) {  //验证码登录
            fzCodeLL.visibility = View.VISIBLE
            fzRegisterSerivceTipTV.visibility = View.VISIBLE
            pwdLL.visibility = View.GONE
            pwdBottomLL.visibility = View.GONE
            // Carries the number typed on the password tab over to the phone field. The other
            // branch copies the other way, so switching tabs keeps one shared number.
            fzPhoneET.text = fzNameET.text
        } else { //密码登录
            fzCodeLL.visibility = View.GONE
            fzRegisterSerivceTipTV.visibility = View.GONE
            pwdLL.visibility = View.VISIBLE
            pwdBottomLL.visibility = View.VISIBLE
            // This method does not recompute the button state; every caller re-runs the enable
            // rule right after it.
            fzNameET.text = fzPhoneET.text
        }
    }

    /** 账号密码登录的清空按钮 */
    private fun refreshClearIcons() {
        // Same loop as in initView: each icon is visible only while its field is non-empty.
        for ((clearIV, editText) in arrayOf(fzPhoneHintIV to fzPhoneET,
                fzNameHintIV to fzNameET,
                fzPwdClearIV to fzPwdET)) {
            clearIV.visibility = if (editText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }


    /**
     * The returned presenter receives the SMS and password login calls made from onClick.
     */
    override fun initPresenter(): FZLoginPresenter {
        return FZLoginPresenter(this)
    }

    /**
     * Delivered on the main thread and handed in full to FZEventBusUtils.dealLoginSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        FZEventBusUtils.dealLoginSuccess(this, event)
    }

    /**
     * Both success paths end here. The success callback stores session data, notifies listeners,
     * logs in and closes the screen, while the failure callback only shows a toast and leaves the
     * screen open for another try.
     */
    private fun saveUserInfo(userLogin: UserLoginTokenAndNameAndVo, isThirdLogin: Boolean, thirdType: String?) {
        UserLoginInfoUtils.saveUserInfo(userLogin, isThirdLogin, thirdType, { userInfo ->
            showToast("登录成功")
            if (!isThirdLogin) {
                val loginPhone: String
                // For own logins, the mode at callback time decides whether the phone comes from
                // the phone field or the account field, and the type is stored as "code" or
                // "password" for refreshLoginTypeViews.
                if (showCode) {
                    UserSession.getSession().loginType = "code"
                    loginPhone = fzPhoneET.text.toString().trim()
                } else {
                    UserSession.getSession().loginType = "password"
                    loginPhone = fzNameET.text.toString().trim()
                }
                userInfo.loginPhone = loginPhone
                UserSession.getSession().loginPhone = userInfo.loginPhone
            } else {
                // The third-party type ("weixin", "qq" or "weibo" from the presenter) matches the
                // cases in refreshLoginTypeViews, so the next open marks that provider; a null
                // type clears the stored type.
                UserSession.getSession().loginType = thirdType
            }
            // The event is posted before AccountService.login and finish, so subscribers are
            // notified while this screen is still open.
            FZEventBusUtils.postLoginSuccessEvent(userInfo)
            AccountService.getInstance().login(userInfo)
            finish()
        }, {
            showToast("登录失败")
        })
    }

    /** 根据当前输入刷新登录按钮是否可点 */
    private fun eFzLoginBT() {
        // Holds the same rule that is written out inline in nine other places (initView, four
        // input listeners, two tab clicks and two restore branches); a change to the rule must be
        // made in all of them.
        if (showCode) {
            val phone = fzPhoneET.text.toString()
            val imageCaptcha = fzCaptcha.imageCaptchaET.text.toString()
            val code = fzCaptcha.codeET.text.toString()
            userLoginBT.isEnabled = when {
                //判断手机号
                phone.isEmpty() -> false
                //判断验证码
                code.isEmpty() -> false
                //图形验证码弹窗已展示
                fzCaptcha.imageCaptchaLL.visibility == View.VISIBLE && imageCaptcha.isNotEmpty() -> true
                //后台未校验
                fzCaptcha.imageCaptchaLL.visibility == View.GONE -> true
                else -> false
            }
        } else {
            val name = fzNameET.text.toString()
            val pwd = fzPwdET.text.toString()
            userLoginBT.isEnabled = name.isNotEmpty() && pwd.isNotEmpty()
        }
    }

    /**
     * Stops the third-party presenter's work and unregisters from the bus before the base class
     * tears down.
     */
    override fun onDestroy() {
        this.thirdLoginPresenter.onUnSubscribe()
        FZEventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * isThirdLogin is false, so the session type comes from showCode, not from phoneLogin;
     * phoneLogin only picks the analytics labels, which differ by one character between the type
     * and method events.
     */
    override fun viewAccoutLoginSuccess(userLogin: UserLoginTokenAndNameAndVo, phoneLogin: Boolean) {
        saveUserInfo(userLogin, false, null)
        UserSensorsDataUtils.appLoginSensors(this, R.string.user_sensors_loginIcon, "登录入口点击")
        UserSensorsDataUtils.appLoginSensors(this, R.string.user_sensors_type, if (phoneLogin) "手机号快捷登录" else "账号密码登录")
        UserSensorsDataUtils.appLoginSensors(this, R.string.user_sensors_loginMethod, if (phoneLogin) "手机号快捷登陆" else "账号密码登陆")
    }


    /**
     * The back button and userBackIV both end here. A null login failure event is posted and the
     * kernel account subscription is dropped before the screen closes.
     */
    override fun onBackPressed() {
        FZEventBusUtils.postLoginFailureEvent(null)
        KernelLoginUtils.unSubscribeAccountSubscriber()
        super.onBackPressed()
    }
}
