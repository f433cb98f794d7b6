/*
 * Lets the user bind a phone number to a login identified by a login type and open id, both read
 * from the launching intent. The user fills the phone field and the captcha view's code fields,
 * and the bind button is enabled only when the required fields are non-empty. A click sends the
 * trimmed values to the presenter, whose success callback saves the returned user info, posts a
 * login event, logs in through AccountService and closes the page. The activity is on the event
 * bus from initView until onDestroy.
 */
package com.ralvonia.bj.user.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.extension.addFZTextChangeListener
import com.ralvonia.bj.user.model.UserLoginEvent
import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.net.UserUrls
import com.ralvonia.bj.user.ui.contract.UserPhoneBindContract
import com.ralvonia.bj.user.ui.presenter.UserPhoneBindPresenter
import com.ralvonia.bj.user.utils.FZEventBusUtils
import com.ralvonia.bj.user.utils.UserLoginInfoUtils
import com.ralvonia.bj.user.utils.UserSession
import com.ralvonia.bj.user.utils.fzViewCleanUtils
import com.ralvonia.bj.user.view.UserCaptchaView
import com.ralvonia.core.account.AccountService
import kotlinx.android.synthetic.main.user_activity_phone_bind.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 绑定手机页
 */
class UserPhoneBindActivity : UserBaseKtMvpActivity<UserPhoneBindContract.IPresenter>(), View.OnClickListener, UserPhoneBindContract.IView {

    override fun getLayoutId(): Int = R.layout.user_activity_phone_bind

    /**
     * Assigned from the intent in initView, so the launching intent must carry EXTRA_TYPE, as
     * startActivityUserPhoneBindActivity does.
     */
    private lateinit var loginType: String
    private var openId: String? = null

    override fun initView(bundle: Bundle?) {
        // Paired with the unregister in onDestroy, so login events reach onMessageEvent only while
        // this page exists.
        FZEventBusUtils.register(this)
        loginType = intent.getStringExtra(EXTRA_TYPE)
        openId = intent.getStringExtra(EXTRA_OPEN_ID)
        titleTV.text = "绑定手机"
        userBindPhoneTipTV.text = Html.fromHtml(resources.getString(R.string.user_bind_phone_tip))

        // The captcha view gets this activity as its base view, the validate flag and the login
        // type, all set before any listener runs.
        userCaptchaBindView.iBaseView = this
        userCaptchaBindView.isNeedvalidate = true
        userCaptchaBindView.loginType = loginType
    }

    override fun setListeners() {
        backRL.setOnClickListener(this)
        bindPhoneNumBT.setOnClickListener(this)
        userBindPhoneTipTV.setOnClickListener { showServiceProtocol() }

        fzViewCleanUtils.viewClickCleanContent(userPhoneHintIV to userPhoneET)

        userPhoneET.addFZTextChangeListener {
            // Each edit passes the current phone text to the captcha view, so it always sees what
            // the user typed.
            userCaptchaBindView.userPhone = it?.toString()
            // 输入框为空时隐藏清除按钮
            for ((hintView, editText) in arrayOf(userPhoneHintIV to userPhoneET)) {
                // Only one hint/field pair is in the array, so this just hides the clear icon
                // while the phone field is empty.
                hintView.visibility = if (editText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            enableBindPhoneBT()
        }

        // The captcha view can ask the activity to empty the phone field through this callback.
        userCaptchaBindView.cleanPhoneNumEditTextListener = (
                object : UserCaptchaView.CleanPhoneNumEditTextListener {
                    override fun cleanPhoneNumText() {
                        userPhoneET.text = null
                    }
                })
        userCaptchaBindView.editTextStateListener = (
                object : UserCaptchaView.EditTextStateListener {
                    // Any change in the captcha view's inputs re-checks whether the bind button
                    // may be enabled.
                    override fun editTextState(content: CharSequence?, editText: EditText) {
                        enableBindPhoneBT()
                    }
                })

    }

    override fun initPresenter(): UserPhoneBindContract.IPresenter = UserPhoneBindPresenter(this)

    private fun enableBindPhoneBT() {
        val phoneNumText = userPhoneET.text.toString()
        val imageCaptchaText = userCaptchaBindView.imageCaptchaET.text.toString()
        val codeText = userCaptchaBindView.codeET.text.toString()
        // The image captcha counts only while its row is VISIBLE. For example, phone and SMS code
        // filled with the row GONE enables the button, but with the row VISIBLE and an empty image
        // captcha it stays disabled.
        bindPhoneNumBT.isEnabled = !phoneNumText.isNullOrEmpty() &&
                !codeText.isNullOrEmpty() &&
                (userCaptchaBindView.imageCaptchaLL.visibility == View.VISIBLE && !imageCaptchaText.isNullOrEmpty() || userCaptchaBindView.imageCaptchaLL.visibility == View.GONE)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backRL -> finish()
            R.id.bindPhoneNumBT -> {
                val phoneNum: String = userPhoneET.text.toString().trim()
                val codeNum: String = userCaptchaBindView.codeET.text.toString().trim()
                //是否为手机绑定页的手机绑定按钮
                val sign:Boolean = userCaptchaBindView.isClickBound
                // The last argument is always null here. The sign flag comes from the captcha
                // view's isClickBound.
                presenter!!.bind(phoneNum, codeNum, sign,loginType, openId,null)
            }
        }
    }

    override fun viewBindMainAccountSuccess(it: UserLoginTokenAndNameAndVo) {
        // thirdType is null on this path, so the session's loginType is set to null after a
        // successful save.
        saveUserInfo(it, false, null)
    }

    private fun saveUserInfo(vo: UserLoginTokenAndNameAndVo?, isAsk: Boolean, thirdType: String?) {

        // The first lambda runs when saving succeeds and the second when it fails. On success the
        // untrimmed phone text is stored, the event is posted, AccountService logs in, and then
        // the page finishes.
        UserLoginInfoUtils.saveUserInfo(vo, isAsk, thirdType, {
            showToast("绑定成功")
            it.loginPhone = userPhoneET.text.toString()
            UserSession.getSession().loginType = thirdType
            FZEventBusUtils.postLoginSuccessEvent(it)
            AccountService.getInstance().login(it)
            finish()
        }, {
            showToast("绑定失败")
        })
    }

    /**
     * Delivered on the main thread, so dealLoginSuccess may touch this activity's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        FZEventBusUtils.dealLoginSuccess(this, event)
    }


    override fun onDestroy() {
        // The captcha view is cleaned up before unregistering and before the base class tears
        // down.
        userCaptchaBindView.viewDestory()
        FZEventBusUtils.unregister(this)
        super.onDestroy()
    }

    private fun showServiceProtocol() {
        // Opens the shared web view route with a fixed title and the protocol page on the H5 host.
        ARouter.getInstance().build("/doctor/WebView")
                .withString("extra_title", "使用协议")
                .withString("extra_url", UserUrls.H5_HOST + "/PlatformServiceProtocol.html")
                .navigation()

    }

    companion object {
        private val EXTRA_TYPE = "extra_type"
        private val EXTRA_OPEN_ID = "extra_openId"

        /**
         * Use this entry point to start the page: it supplies both extras that initView reads.
         */
        fun startActivityUserPhoneBindActivity(
                context: Activity,
                type: String,
                openId: String) {
            context.startActivity<UserPhoneBindActivity>(
                    EXTRA_TYPE to type,
                    EXTRA_OPEN_ID to openId
            )
        }
    }


}
