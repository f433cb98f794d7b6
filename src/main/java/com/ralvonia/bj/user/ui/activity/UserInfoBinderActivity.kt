/*
 * Shows whether QQ, WeChat and Weibo accounts are linked to the signed-in user, and lets each row
 * link or unlink its account. initView first draws every row as unlinked, then asks the presenter
 * for the binder record. viewGetThirdBinderSuccess keeps that record in userBinder and redraws the
 * rows from it. A tap on a linked row asks the presenter to remove the link. A tap on an unlinked
 * row starts that platform's login through thirdLoginPresenter, and viewNeedBindPhoneNumberSuccess
 * then asks the presenter to add the link. Adding uses the codes 2, 3 and 5, while removing uses
 * the type ids 1, 2 and 4.
 */
package com.ralvonia.bj.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.model.UserThirdBinder
import com.ralvonia.bj.user.ui.contract.UserInfoBinderContract
import com.ralvonia.bj.user.ui.contract.ZFThirdLoginContract
import com.ralvonia.bj.user.ui.presenter.UserInfoBinderPresenter
import com.ralvonia.bj.user.ui.presenter.UserThirdLoginPresenter
import com.ralvonia.bj.user.utils.FzOnClickListenerUtils
import com.ralvonia.bj.user.utils.UserLoginInfoUtils
import com.ralvonia.core.account.AccountService
import kotlinx.android.synthetic.main.user_activity_user_info_binder.*

/**
 * @Description: 用户-绑定信息
 */
class UserInfoBinderActivity : UserBaseKtMvpActivity<UserInfoBinderPresenter>(), View.OnClickListener, UserInfoBinderContract.IView, ZFThirdLoginContract.IView {

    companion object {
        const val TYPE_WECHAT = "wechat"
        const val TYPE_WEIBO = "weibo"
        const val TYPE_QQ = "qq"
    }

    // Stays null until the first binder reply arrives; startThirdBind ignores taps while it is
    // null.
    private var userBinder: UserThirdBinder? = null

    override fun getLayoutId(): Int {
        return R.layout.user_activity_user_info_binder
    }

    //第三方登录
    private val thirdLoginPresenter: UserThirdLoginPresenter by lazy {
        // Built only on first access, which is the first unlinked-row tap or the first activity
        // result.
        UserThirdLoginPresenter(this, this)
    }

    /**
     * 用户token
     */
    private val authHeader: String = "bearer ${AccountService.getInstance().userInfo.accessToken}"

    override fun initView(bundle: Bundle?) {
        titleTV.text = "关联账号"

        // Draws a default state so the rows are not blank while the request is in flight.
        showBindStates()

        // authHeader was built once, when the activity was constructed. The reply arrives in
        // viewGetThirdBinderSuccess or viewGetThirdBinderError.
        presenter!!.thirdBinder(authHeader)
    }

    override fun setListeners() {
        FzOnClickListenerUtils.setOnCLickListener(arrayOf(titlebarRL, qqRL, wechatRL, sinaRL), this)
    }

    override fun onClick(view: View) {
        // Matches the clicked view by identity against the four registered views; any other view
        // does nothing.
        when {
            view == titlebarRL -> finish()
            view == qqRL -> startThirdBind(TYPE_QQ)
            view == wechatRL -> startThirdBind(TYPE_WECHAT)
            view == sinaRL -> startThirdBind(TYPE_WEIBO)
        }
    }

    override fun initPresenter(): UserInfoBinderPresenter {
        return UserInfoBinderPresenter(this)
    }

    // Unlinked rows show the arrow drawable at the end, gray text and "未关联"; linked rows drop the
    // arrow and use the second color with "已关联".
    private fun setBindState(textView: TextView, relativeLayout: RelativeLayout, isBind: Boolean) {
        //绑定绘制
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, if (!isBind) {
            //未绑定 -》显示有右箭头
            this.resources.getDrawable(R.mipmap.btn_acrrow)
        } else {
            //已绑定--》无右箭头
            null
        }, null)

        textView.setTextColor(this.resources.getColor(if (!isBind) {
            R.color.user_font_gray
        } else {
            R.color.user_font_gray03
        }))
        textView.text = if (!isBind) {
            "未关联"
        } else {
            "已关联"
        }
    }

    private fun showBindStates() {
        setBindState(connectQqTV, qqRL, false)
        setBindState(connectWechatTV, wechatRL, false)
        setBindState(connectSinaTV, sinaRL, false)
    }

    /**
     *点击绑定成功-》刷新页面
     */
    private fun refreshBindStates() {
        // Each of the three flags must be non-null here, or the !! throws.
        if (userBinder != null) {
            setBindState(connectQqTV, qqRL, userBinder?.qqIsBind!!)
            setBindState(connectWechatTV, wechatRL, userBinder?.wxIsBind!!)
            setBindState(connectSinaTV, sinaRL, userBinder?.wboIsBind!!)
        }
    }

    /**
     * 成功获取绑定信息
     */
    override fun viewGetThirdBinderSuccess(userBinders: UserThirdBinder) {
        // The record is stored before drawing so that later taps and link callbacks can read and
        // patch it.
        this.userBinder = userBinders
        setBindState(connectQqTV, qqRL, userBinders.qqIsBind!!)
        setBindState(connectWechatTV, wechatRL, userBinders.wxIsBind!!)
        setBindState(connectSinaTV, sinaRL, userBinders.wboIsBind!!)
    }

    /**
     * 成功绑定第三方
     */
    override fun viewGetThirdBinderSuccess(isBind: Boolean, loginType: String) {
        if (userBinder != null) {
            // The codes match getBindTypeCode, so "2" updates QQ. Any other code changes no flag
            // but the rows are still redrawn.
            when (loginType) {
                "2" -> userBinder?.qqIsBind = isBind
                "3" -> userBinder?.wxIsBind = isBind
                "5" -> userBinder?.wboIsBind = isBind
            }
            refreshBindStates()
        }
    }

    /**
     * 错误信息
     */
    override fun viewGetThirdBinderError(errorMsg: String) {
        showToast(errorMsg)
    }

    /**
     * 绑定的code
     */
    private fun getBindTypeCode(type: String): String? {
        // Codes sent when adding a link; for example, TYPE_WECHAT gives "3", and an unknown type
        // gives null.
        return when (type) {
            TYPE_QQ -> "2"
            TYPE_WECHAT -> "3"
            TYPE_WEIBO -> "5"
            else -> null
        }
    }

    /**
     * 登录的typeid
     */
    private fun getLoginTypeId(type: String): String? {
        // Ids sent when removing a link; for example, TYPE_WEIBO gives "4", where the add code
        // would be "5".
        return when (type) {
            TYPE_QQ -> "1"
            TYPE_WECHAT -> "2"
            TYPE_WEIBO -> "4"
            else -> null
        }
    }

    //第三方登录回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes every result to the login presenter so that the authorization started in
        // startThirdBind can finish.
        thirdLoginPresenter.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 成功登录（第一次）
     * 直接绑定操作
     */
    override fun viewNeedBindPhoneNumberSuccess(type: String, openId: String) {
        //登录成功-》绑定第三方
        var bindTypeCode = getBindTypeCode(type)
        // A type outside the three constants maps to null, so the user gets the
        // authorization-failure toast and nothing is bound.
        if (bindTypeCode.isNullOrEmpty()) {
            showToast("授权失败")
            return
        }
        presenter!!.addThirdBinder(authHeader, openId, bindTypeCode!!)
    }

    /**
     * 绑定操作
     * 开始调用第三方
     */
    private fun startThirdBind(type: String) {

        val typeId = getLoginTypeId(type)
        // Taps that arrive before the binder record has loaded are dropped.
        if (userBinder == null) {
            return
        }
        // Unknown types have no type id and stop here, so the QQ fallback below only runs for
        // TYPE_QQ.
        if (typeId.isNullOrEmpty()) {
            return
        }
        //按所点的类型判断是否已绑定
        val isBind = when (type) {
            TYPE_WECHAT -> userBinder!!.wxIsBind
            TYPE_WEIBO -> userBinder!!.wboIsBind
            else -> userBinder!!.qqIsBind
        }
        // A null flag counts as unlinked, so it starts a login instead of a removal.
        if (isBind == true) {
            presenter!!.delThirdBinder(authHeader, typeId!!)
            return
        }

        // The login result comes back through onActivityResult.
        when (type) {
            TYPE_QQ -> thirdLoginPresenter.QQLogin()
            TYPE_WECHAT -> thirdLoginPresenter.WEIXINLogin()
            TYPE_WEIBO -> thirdLoginPresenter.SINALogin()
        }
    }


    //登录成功
    override fun viewThirdLoginSuccess(it: UserLoginTokenAndNameAndVo, type: String?) {

        // The first callback handles a successful save and the second handles a failure.
        UserLoginInfoUtils.saveUserInfo(it, true, type, {
            //绑定成功-》更新用户信息
            showToast("绑定成功")
            AccountService.getInstance().updateUserInfo(it)
        }, {
            showToast("绑定失败")
        })

    }

}
