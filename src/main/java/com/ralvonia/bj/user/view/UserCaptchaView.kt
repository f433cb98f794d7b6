/*
 * A phone-verification widget that inflates a layout with an image-captcha field and an SMS-code
 * field, and drives a presenter that loads captcha images, checks the phone number and sends SMS
 * codes. The host must set iBaseView and userPhone before a tap on the get-code text, because that
 * tap and every presenter callback use them. Presenter results return through the
 * UserCaptchaViewContract.IView overrides, which show the captcha image, open bind or relate
 * dialogs, or restart the countdown. The flags isNeedvalidate, isClickBound and isClickRelated,
 * together with lastValidatedPhone, decide whether a tap validates the phone first or asks for the
 * SMS directly.
 */
package com.ralvonia.bj.user.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.ralvonia.api.utils.CountDownTimerUtils
import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.extension.addFZTextChangeListener
import com.ralvonia.bj.user.model.UserImageCaptcha
import com.ralvonia.bj.user.ui.contract.UserCaptchaViewContract
import com.ralvonia.bj.user.ui.dialog.UserThreeDialog
import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserCaptchaViewPresenter
import com.ralvonia.bj.user.utils.UserBitmapUtils
import com.ralvonia.bj.user.utils.UserVertifyUtils
import com.ralvonia.bj.user.utils.fzViewCleanUtils

class UserCaptchaView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), View.OnClickListener, UserCaptchaViewContract.IView {
    private val countDownTimerUtils by lazy {
        // Created lazily on first access, which always comes after init has inflated the layout,
        // so findViewById can find userGetCodeTV; 60 and the three label strings are passed
        // straight to CountDownTimerUtils.getInstance.
        CountDownTimerUtils.getInstance(findViewById<TextView>(R.id.userGetCodeTV), 60, "获取验证码", "s后重新获取", "重新获取")
    }
    private val presenter by lazy {
        // The presenter gets this view, so its results come back to the IView overrides below.
        UserCaptchaViewPresenter(this)
    }
    /**
     * The last captcha accepted by viewImageCaptchaSuccess; it is null until an image loads and is
     * sent with every SMS or validate request.
     */
    var imageCaptcha: UserImageCaptcha? = null
    lateinit var codeET: EditText
    var editTextStateListener: EditTextStateListener? = null
    var cleanPhoneNumEditTextListener: CleanPhoneNumEditTextListener? = null
    var phoneNumRegistedListener: PhoneNumRegistedListener? = null
    var userPhone: String? = null
    /**
     * Must be assigned by the host before any click or presenter callback, otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var iBaseView: UserIBaseView
    lateinit var imageCaptchaET: EditText
    lateinit var imageCaptchaLL: View
    /**
     * When true, the get-code tap calls presenter.validate, unless a bind or relate was chosen and
     * the phone is unchanged.
     */
    var isNeedvalidate: Boolean = false
    //是否来自注册 true：来自注册
    var isFromRegistePage: Boolean = false
    //用户是否已经进行了关联操作
    private var isClickRelated: Boolean = false
    //用户是否已经进行了绑定操作
    var isClickBound: Boolean = false
    //最后一次进行校验的手机号
    private var lastValidatedPhone: String? = null
    var loginType: String = ""
    private lateinit var mContext: Context

    /**
     * The layout is inflated before initViews and bindListeners, because both look up views that
     * exist only after inflation.
     */
    init {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.user_view_captcha, this)
        initViews()
        bindListeners()
    }

    private fun initViews() {
        imageCaptchaLL = findViewById<LinearLayout>(R.id.userImageCaptchaLL)
        imageCaptchaET = findViewById(R.id.userImageCaptchaET)
        codeET = findViewById(R.id.userCodeET)
        // Sets the starting visibility of each clear icon from the text its field holds now.
        updateClearViews(findViewById<ImageView>(R.id.userImageCaptchaClearIV) to findViewById<EditText>(R.id.userImageCaptchaET))
        updateClearViews(findViewById<ImageView>(R.id.userCodeHintIV) to findViewById<EditText>(R.id.userCodeET))
    }

    //输入框为空时隐藏对应的按钮，否则显示
    private fun updateClearViews(vararg pairs: Pair<ImageView, EditText>) {
        for ((clearView, editText) in pairs) {
            // Null or empty text hides the icon with GONE; any other text shows it.
            clearView.visibility = if (editText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.userImageCaptchaIV).setOnClickListener(this)
        findViewById<TextView>(R.id.userGetCodeTV).setOnClickListener(this)
        // Each clear icon is paired with the field it empties.
        fzViewCleanUtils.viewClickCleanContent(
                arrayOf(
                        findViewById<ImageView>(R.id.userImageCaptchaClearIV) to findViewById<EditText>(R.id.userImageCaptchaET),
                        findViewById<ImageView>(R.id.userCodeHintIV) to findViewById<EditText>(R.id.userCodeET)
                )
        )
        // On each change the clear icon is refreshed and the new content is forwarded with its
        // field to editTextStateListener.
        findViewById<EditText>(R.id.userImageCaptchaET).addFZTextChangeListener {
            updateClearViews(
                    findViewById<ImageView>(R.id.userImageCaptchaClearIV) to findViewById<EditText>(R.id.userImageCaptchaET)
            )
            editTextStateListener?.editTextState(it, findViewById<EditText>(R.id.userImageCaptchaET))
        }
        findViewById<EditText>(R.id.userCodeET).addFZTextChangeListener {
            updateClearViews(
                    findViewById<ImageView>(R.id.userCodeHintIV) to findViewById<EditText>(R.id.userCodeET)
            )
            editTextStateListener?.editTextState(it, findViewById<EditText>(R.id.userCodeET))

        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the captcha image asks for a new captcha.
            R.id.userImageCaptchaIV -> presenter.getImageCaptchas()
            R.id.userGetCodeTV -> {
                when {
                    // Checks run in order: empty phone, then format through
                    // UserVertifyUtils.isMobileNO, then the request.
                    userPhone.isNullOrEmpty() -> iBaseView.showToast("请输入手机号码")
                    !UserVertifyUtils.isMobileNO(userPhone) -> iBaseView.showToast("您的手机号格式不对，请重新输入")
                    else -> {
                        // Example: isNeedvalidate true, isClickBound true, lastValidatedPhone "A",
                        // userPhone "A" leads to getSmsCaptchas; if userPhone becomes "B",
                        // validate is called and lastValidatedPhone becomes "B".
                        if (isNeedvalidate) {
                            if (isClickBound || isClickRelated) {
                                //用户点击绑定，或者关联后手机号未变时不进行校验
                                if (userPhone!! == lastValidatedPhone){
                                    presenter.getSmsCaptchas(userPhone!!, findViewById<EditText>(R.id.userImageCaptchaET).text.toString().trim(), imageCaptcha)
                                }else {
                                    // The phone is recorded before validate is called, so it is
                                    // stored whatever the result of validate.
                                    lastValidatedPhone = userPhone
                                    presenter.validate(isFromRegistePage, userPhone!!, findViewById<EditText>(R.id.userImageCaptchaET).text.toString().trim(), imageCaptcha, loginType)
                                }
                            } else {
                                lastValidatedPhone = userPhone
                                presenter.validate(isFromRegistePage, userPhone!!, findViewById<EditText>(R.id.userImageCaptchaET).text.toString().trim(), imageCaptcha, loginType)
                            }
                        } else {
                            // With validation off, the SMS is requested at once with the trimmed
                            // image-captcha text.
                            presenter.getSmsCaptchas(userPhone!!, findViewById<EditText>(R.id.userImageCaptchaET).text.toString().trim(), imageCaptcha)
                        }
                    }
                }
            }
        }
    }

    /**
     * Presenter相关方法
     */
    override fun viewImageCaptchaSuccess(imageCaptcha: UserImageCaptcha?) {
        // A null captcha, or one with no image or no id, shows the failure toast and keeps the
        // captcha held before.
        if (imageCaptcha == null
                || imageCaptcha.image.isNullOrEmpty()
                || imageCaptcha.id.isNullOrEmpty()) {
            iBaseView.showToast(resources?.getString(R.string.user_image_captcha_failure))
            return
        }
        var image = imageCaptcha.image!!
        // Drops everything up to the first comma, so "prefix,ABC" becomes "ABC"; with no comma,
        // indexOf returns -1, so the start index is 0 and the whole string is kept.
        image = image.substring(image.indexOf(",") + 1)
        val bitmap = UserBitmapUtils.stringToBitmap(image)
        if (bitmap == null) {
            iBaseView.showToast(resources?.getString(R.string.user_image_captcha_failure))
            return
        }
        // The captcha is stored only after the bitmap decodes, so a failed decode keeps the
        // previous id.
        this.imageCaptcha = imageCaptcha
        findViewById<LinearLayout>(R.id.userImageCaptchaLL).visibility = View.VISIBLE
        // The old answer is cleared because it belongs to the image being replaced.
        findViewById<EditText>(R.id.userImageCaptchaET).setText(null)
        findViewById<ImageView>(R.id.userImageCaptchaIV).setImageBitmap(bitmap)
    }

    override fun viewSameThirdBinderFailure(isBind: Boolean?, loginType: String) {
        // A null isBind throws at the !! before any dialog shows.
        if (!isBind!!) {
            // The cast needs the view to be inflated with an Activity context, otherwise it throws
            // ClassCastException.
            object : UserThreeDialog(mContext as Activity, "该手机号已被注册", Html.fromHtml(resources.getString(R.string.user_phone_is_register)), "绑定新手机号", "关联") {
                override fun leftButtonClick(userThreeDialog: Dialog) {
                    //点击绑定
                    cleanPhoneNumEditTextListener?.cleanPhoneNumText()
                    // The left button asks the host to clear the phone and resets the relate flag,
                    // so the next tap validates again.
                    isClickRelated = false
                }

                override fun rightButtonClcik(userThreeDialog: Dialog) {
                    presenter.getSmsCaptchas(userPhone!!, findViewById<EditText>(R.id.userImageCaptchaET).text.toString().trim(), imageCaptcha)
                    // The right button sends the SMS and sets isClickRelated, so later taps with
                    // the same phone skip validation.
                    isClickRelated = true
                }
            }
                    .show()
        } else {

            //判断是哪个类型的登陆绑定关联

            var message:String? = null
            // Any loginType other than these three leaves message null.
            if("qq" == loginType) {
                message = "该手机号已跟其他QQ账号关联"
            }else if("weixin" == loginType) {
                message = "该手机号已跟其他微信账号关联"
            }else if("weibo" == loginType) {
                message = "该手机号已跟其他微博账号关联"
            }
            object : UserThreeDialog(mContext as Activity, message, Html.fromHtml(resources.getString(R.string.user_phone_is_register)), "更换手机号", "绑定") {
                override fun leftButtonClick(userThreeDialog: Dialog) {
                    //绑定新手机号
                    cleanPhoneNumEditTextListener?.cleanPhoneNumText()
                    // The left button clears the phone through the listener and drops the bind
                    // flag.
                    isClickBound = false
                }

                override fun rightButtonClcik(userThreeDialog: Dialog) {
                    presenter.getSmsCaptchas(userPhone!!, findViewById<EditText>(R.id.userImageCaptchaET).text.toString().trim(), imageCaptcha)
                    // The right button sends the SMS and sets isClickBound, so an unchanged phone
                    // goes straight to getSmsCaptchas on later taps.
                    isClickBound = true
                }
            }
                    .show()
        }
    }

    override fun viewSmsCaptchasSuccess(it: String?) {
        iBaseView.showToast(resources?.getString(R.string.user_sms_send_success))
        // Cancelling before start restarts the countdown from the beginning rather than
        // overlapping a running one.
        countDownTimerUtils?.cancel()
        countDownTimerUtils?.start()
    }

    override fun viewPhoneNumRegistedSuccess() {
        phoneNumRegistedListener?.phoneNumRegisted()
    }

    override fun showLoading(title: String?) {
        iBaseView.showLoading(title)
    }

    override fun dismissLoading() {
        iBaseView.dismissLoading()
    }

    override fun showToast(title: String?) {
        iBaseView.showToast(title)
    }

    /**
     * Cancels the countdown; reading the lazy property here creates the timer if it was never
     * used.
     */
    fun viewDestory() {
        countDownTimerUtils?.cancel()
    }

    /**
     * 输入框内容变化回调
     */
    interface EditTextStateListener {
        /**
         * content is the field's new text, and editText is the field it came from.
         */
        fun editTextState(content: CharSequence?, editText: EditText)
    }

    /**
     * 清空手机号回调
     */
    interface CleanPhoneNumEditTextListener {
        fun cleanPhoneNumText()
    }

    /**
     * 手机号注册回调
     */
    interface PhoneNumRegistedListener {
        fun phoneNumRegisted()
    }
}
