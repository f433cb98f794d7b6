/*
 * Screen where the user enters a new password twice, in one of two modes picked by an intent flag:
 * update mode submits from the top-bar action (nextRL) and reset mode from okBTN. Both paths run
 * the same checks and call the presenter's resetPwd, differing only in the last argument. The text
 * listeners keep the submit control enabled only while both password fields are non-empty. When
 * the presenter reports success, viewAccoutLoginSuccess stores the returned user info and then
 * updates or logs in the account before finishing.
 */
package com.ralvonia.bj.user.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.Selection
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.extension.addFZTextChangeListener
import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.ui.contract.UserInfoResetPwdContract
import com.ralvonia.bj.user.ui.presenter.UserInfoResetPwdPresenter
import com.ralvonia.bj.user.utils.FZEventBusUtils
import com.ralvonia.bj.user.utils.UserLoginInfoUtils
import com.ralvonia.core.account.AccountService
import org.jetbrains.anko.internals.AnkoInternals

class UserInfoResetPwdActivity : UserBaseKtMvpActivity<UserInfoResetPwdPresenter>(), UserInfoResetPwdContract.IView {

    companion object {
        const val EXTRA_USERPHONE = "EXTRA_USERPHONE"
        const val EXTRA_VALIDCODE = "EXTRA_VALIDCODE"
        const val EXTRA_IS_UPDATE_PWD = "EXTRA_IS_UPDATE_PWD"

        /**
         * Passes the three values as extras under the keys above; initView reads them back with
         * the same keys.
         */
        fun startUserInfoResetPwdActivity(context: Activity, userPhone: String, valideCode: String, isUpdatePwd: Boolean) {
            AnkoInternals.internalStartActivity(context, UserInfoResetPwdActivity::class.java,
                    arrayOf(EXTRA_USERPHONE to userPhone,
                            EXTRA_VALIDCODE to valideCode,
                            EXTRA_IS_UPDATE_PWD to isUpdatePwd))
        }
    }

    private val layoutId = R.layout.user_activity_user_info_reset_pwd

    /**
     * Filled from the intent in initView and null if the extra is absent; the submit handlers use
     * !! on userPhone and validCode, so both extras must be present or a submit throws
     * NullPointerException.
     */
    var userPhone: String? = null
    var validCode: String? = null
    /**
     * Defaults to false when the extra is absent, which selects reset mode.
     */
    var isUpdatePwd: Boolean = false


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(bundle: Bundle?) {
        userPhone = intent.getStringExtra(EXTRA_USERPHONE)
        validCode = intent.getStringExtra(EXTRA_VALIDCODE)
        isUpdatePwd = intent.getBooleanExtra(EXTRA_IS_UPDATE_PWD, false)
        if (isUpdatePwd) {
            findViewById<TextView>(R.id.titleTV).text = "修改密码"
            findViewById<TextView>(R.id.nextTV).text = "保存"
            findViewById<Button>(R.id.okBTN).visibility = View.GONE
            // Checks run in order: both fields non-empty, then a minimum of 6 characters, then
            // equality. For example, "abc"/"abc" gets the length toast, and "abcdef"/"abcdeg" gets
            // the mismatch toast.
            findViewById<RelativeLayout>(R.id.nextRL).setOnClickListener {
                val pwd = findViewById<EditText>(R.id.userPwdET).text.toString()
                val repeatPwd = findViewById<EditText>(R.id.userPwdRepeatET).text.toString()
                if (pwd.isNotEmpty() && repeatPwd.isNotEmpty()) {
                    if (pwd.length < 6 || repeatPwd.length < 6) {
                        showToast("请输入6-16位的密码")
                        return@setOnClickListener
                    }
                    if (pwd != repeatPwd) {
                        showToast("两次密码输入不一致")
                        return@setOnClickListener
                    }
                    // The last argument 1 marks update mode; the reset path passes 0.
                    presenter!!.resetPwd(userPhone!!, pwd, validCode!!, 1)
                } else {
                    showToast("密码不能为空")
                }
            }
        } else {
            findViewById<TextView>(R.id.titleTV).text = "忘记密码"
            findViewById<TextView>(R.id.nextTV).text = ""
            findViewById<Button>(R.id.okBTN).visibility = View.VISIBLE
        }
        // Must run after setOnClickListener on nextRL, because Android makes a view clickable when
        // a click listener is set; this call turns it back off while the fields are empty.
        refreshButtonState()
    }

    override fun setListeners() {
        // refreshButtonState does not read this field, so typing here only re-applies the state
        // from the two new-password fields.
        findViewById<EditText>(R.id.userOldPwdET).addFZTextChangeListener {
            refreshButtonState()
        }
        findViewById<EditText>(R.id.userPwdET).addFZTextChangeListener {
            refreshButtonState()
        }
        findViewById<EditText>(R.id.userPwdRepeatET).addFZTextChangeListener {
            refreshButtonState()
        }

        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener {
            finish()
        }
        // This reads isUpdatePwd, so it only sees the intent value if initView has already run;
        // before that the field is still false and the forgot-password button would get its
        // listener.
        if (!isUpdatePwd) {
            findViewById<Button>(R.id.okBTN).setOnClickListener {
                val pwd = findViewById<EditText>(R.id.userPwdET).text.toString()
                val repeatPwd = findViewById<EditText>(R.id.userPwdRepeatET).text.toString()
                if (pwd.isNotEmpty() && repeatPwd.isNotEmpty()) {
                    if (pwd.length < 6 || repeatPwd.length < 6) {
                        showToast("请输入6-16位的密码")
                        return@setOnClickListener
                    }
                    if (pwd != repeatPwd) {
                        showToast("两次密码输入不一致")
                        return@setOnClickListener
                    }
                    presenter!!.resetPwd(userPhone!!, pwd, validCode!!, 0)
                } else {
                    showToast("密码不能为空")
                }
            }
        }
        findViewById<ImageView>(R.id.userPwdHiddenRepeatIV).setOnClickListener {
            hiddenRepeatIvClick()
        }
        findViewById<ImageView>(R.id.userPwdHiddenIV).setOnClickListener {
            hiddenIvClick()
        }
    }

    /**
     * 隐藏按钮
     */
    private fun hiddenIvClick() {
        var pwdET = findViewById<EditText>(R.id.userPwdET)
        var pwdET_icon = findViewById<ImageView>(R.id.userPwdHiddenIV)
        if (pwdET.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
            pwdET.transformationMethod = PasswordTransformationMethod.getInstance()
            pwdET_icon.setImageResource(R.mipmap.user_password_icon_0)
        } else {
            pwdET.transformationMethod = HideReturnsTransformationMethod.getInstance()
            pwdET_icon.setImageResource(R.mipmap.user_password_icon_1)
        }
        var text = pwdET.text
        // Changing the transformation method can move the caret, so it is put back at the end; an
        // EditText's text is Editable, which is Spannable, so the cast holds.
        Selection.setSelection(text as Spannable, text.length)
    }

    /**
     * 再次隐藏按钮
     */
    private fun hiddenRepeatIvClick() {
        var pwdET = findViewById<EditText>(R.id.userPwdRepeatET)
        var pwdET_icon = findViewById<ImageView>(R.id.userPwdHiddenRepeatIV)
        if (pwdET.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
            pwdET.transformationMethod = PasswordTransformationMethod.getInstance()
            pwdET_icon.setImageResource(R.mipmap.user_password_icon_0)
        } else {
            pwdET.transformationMethod = HideReturnsTransformationMethod.getInstance()
            pwdET_icon.setImageResource(R.mipmap.user_password_icon_1)
        }
        var text = pwdET.text
        Selection.setSelection(text as Spannable, text.length)
    }

    override fun initPresenter(): UserInfoResetPwdPresenter {
        return UserInfoResetPwdPresenter(this)
    }

    /**
     * Update mode shows readiness through text colour and the clickability of nextRL, while reset
     * mode enables or disables okBTN; both require both fields to be non-empty.
     */
    private fun refreshButtonState() {
        var userPwd = findViewById<EditText>(R.id.userPwdET).text.toString()
        var userRepwd = findViewById<EditText>(R.id.userPwdRepeatET).text.toString()
        if (isUpdatePwd) {
            if (userPwd.isNotEmpty() && userRepwd.isNotEmpty()) {
                findViewById<TextView>(R.id.nextTV).setTextColor(resources.getColor(R.color.user_color_4d))
                findViewById<RelativeLayout>(R.id.nextRL).isClickable = true
            } else {
                findViewById<TextView>(R.id.nextTV).setTextColor(resources.getColor(R.color.user_color_99))
                findViewById<RelativeLayout>(R.id.nextRL).isClickable = false

            }
        } else {
            findViewById<Button>(R.id.okBTN).isEnabled = (userPwd.isNotEmpty() && userRepwd.isNotEmpty())
        }
    }

    override fun viewResetPwdFailure(errorMsg: String?) {
        showToast(errorMsg)
    }

    /**
     * Runs after the presenter succeeds; saveUserInfo gets a success lambda and a failure lambda,
     * and each one only shows a toast whose wording depends on the mode.
     */
    override fun viewAccoutLoginSuccess(it: UserLoginTokenAndNameAndVo) {
        UserLoginInfoUtils.saveUserInfo(it, false, null, {
            // Copies the entered phone into the result only when the server left loginPhone empty,
            // so a phone the server returned is kept.
            if (!userPhone.isNullOrEmpty() && it.loginPhone.isNullOrEmpty()) {
                it.loginPhone = userPhone
            }
            // Update mode refreshes the stored account, while reset mode performs a full login;
            // both then post the login-success event and close the screen.
            if (isUpdatePwd) {
                AccountService.getInstance().updateUserInfo(it)
                showToast("密码修改成功")
                FZEventBusUtils.postLoginSuccessEvent(it)
                finish()
            } else {
                AccountService.getInstance().login(it)
                showToast("密码重置成功")
                FZEventBusUtils.postLoginSuccessEvent(it)
                finish()
            }
        }, {
            if (isUpdatePwd) {
                showToast("密码修改失败")
             } else {
                showToast("密码重置失败")
             }
        })
    }
}
