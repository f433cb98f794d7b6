/*
 * Shows the logged-in user's profile (nickname, phone, round avatar) from AccountService and opens
 * the matching edit screens when a row is tapped. It also runs the avatar change: pick an image,
 * crop it into a temp file, compress it if over 200 KB, upload it through the presenter, then
 * store the returned URL in the account and reload the avatar. tempPicPath links the pick result
 * to the crop result and is saved in the instance state so it survives the activity being
 * recreated while the cropper is open. The profile is reloaded on every onResume, so edits made in
 * child screens appear on return.
 */
package com.ralvonia.bj.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import cn.ralvonia.api.utils.FileUtils
import cn.ralvonia.api.utils.ShowMessage
import cn.ralvonia.api.utils.ToastUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.ui.contract.UserInfoContract
import com.ralvonia.bj.user.ui.presenter.UserInfoPresenter
import com.ralvonia.bj.user.utils.BitmapUtils
import com.ralvonia.bj.user.utils.FzOnClickListenerUtils
import com.ralvonia.core.account.AccountService
import com.ralvonia.core.account.entity.UserInfo
import com.ralvonia.core.glide.transformation.CircleTransformation
import com.ralvonia.core.listener.KernelLoginListener
import com.ralvonia.core.utils.KernelLoginUtils
import com.ralvonia.imagepicker.ImagePickerInfo
import com.ralvonia.ui.window.ShowProgressDialog

import java.io.File

import kotlinx.android.synthetic.main.user_activity_user_info.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

import rx.functions.Action1

@Route(path = "/user/userinfo")
class UserInfoActivity : UserBaseKtMvpActivity<UserInfoPresenter>(), View.OnClickListener,
        UserInfoContract.IView {

    private val layoutId = R.layout.user_activity_user_info

    private lateinit var userInfo: UserInfo
    /**
     * These two request codes tell the results apart in onActivityResult, so they must stay
     * distinct.
     */
    private val pickRequestCode = 123
    private val cropRequestCode = 124

    /**
     * Target file of the crop; set when the pick result arrives and read when the crop result
     * arrives, null before any pick.
     */
    private var tempPicPath: String? = null

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in initView.
        outState.putString("TEMP_PIC_PATH", tempPicPath)
    }

    override fun initView(savedInstanceState: Bundle?) {
        titleTV.text = "个人资料"
        // Restores the path only when the bundle holds one, so a fresh start keeps it null.
        savedInstanceState?.getString("TEMP_PIC_PATH")?.let { tempPicPath = it }


        userAvatarRL.setOnClickListener {
            val accountService = AccountService.getInstance()
            if (accountService.isLogin) {
                // The chosen image comes back to onActivityResult under pickRequestCode; when
                // logged out, the tap does nothing.
                ARouter.getInstance().build("/ImagePicker/Picker").withParcelable("IMAGE_PICKER_INFO", ImagePickerInfo(1, null, ImagePickerInfo.Channel.SHOW_WINDOW)).navigation(this, pickRequestCode)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes saved by the name, phone and binder screens.
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        val accountService = AccountService.getInstance()
        // userInfo is assigned only in this branch, and the phone row's click handler reads it.
        if (accountService != null && accountService.isLogin && accountService.userInfo != null) {
            userInfo = accountService.userInfo
            userNameTV.text = userInfo.nickname
            userPhoneTV.text = userInfo.loginPhone
            Glide.with(this).load(userInfo.face).transform(CircleTransformation(this)).placeholder(R.mipmap.user_img_head).error(R.mipmap.user_img_head)
                    .into(userAvatarIV)
        } else {
            showUserErrorDialog()
        }
    }

    private fun showUserErrorDialog() {
        // The dialog cannot be dismissed, so its only exit opens the login screen and finishes
        // this one.
        alert("用户信息异常,重新登录？") {
            positiveButton(android.R.string.yes) {
                this@UserInfoActivity.startActivity<FZLoginActivity>()
                this@UserInfoActivity.finish()
            }
            setCancelable(false)
        }.show()
    }

    override fun setListeners() {
        // These four rows route to onClick, while the avatar row keeps its own listener from
        // initView.
        FzOnClickListenerUtils.setOnCLickListener(backRL, userNameRL, userPhoneRL, userConnectRL, listener = this)

    }

    override fun onClick(view: View) {
        when (view) {
            backRL -> {
                this.finish()
            }
            userNameRL -> {
                // The name editor opens only from the login success callback.
                KernelLoginUtils.startLoginForResult(object : KernelLoginListener {
                    override fun loginSuccess(userInfo: UserInfo?) {
                        startActivity(Intent(this@UserInfoActivity, UserInfoInputActivity::class.java))
                    }
                })
            }
            userPhoneRL -> {
                this.startActivity<UserInfoValidatePhoneActivity>(Pair("EXTRA_PHONE", userInfo.loginPhone))
            }
            userConnectRL -> {
                startActivity(Intent(this, UserInfoBinderActivity::class.java))
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored for both request codes but still reach super.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == pickRequestCode) {
                var pickerInfo: ImagePickerInfo? = null
                if (data != null) {
                    pickerInfo = data.getParcelableExtra<ImagePickerInfo>("IMAGE_PICKER_INFO")
                }
                // With no data or no paths it returns early, and super is skipped on this path.
                if (pickerInfo == null || pickerInfo.path == null || pickerInfo.path.isEmpty()) {
                    return
                }
                // Only the first selected path is used.
                val picPath = pickerInfo.path[0]
                // Each pick gets a new name of the form saveDir/<millis>temp.jpg, and the crop
                // writes its output there.
                tempPicPath = createTempPicPath()
                val pickUri = BitmapUtils.getCompateUri(this, File(picPath))
                val cropUri = Uri.fromFile(File(tempPicPath))
                BitmapUtils.cropRawPhoto(this, pickUri, cropUri, cropRequestCode)
            } else if (requestCode == cropRequestCode) {
                // Relies on tempPicPath being set by the pick step or restored from the saved
                // state.
                val cropFile = File(tempPicPath)
                if (cropFile.exists()) {
                    compressPic(cropFile)
                } else {
                    ShowMessage.showToast(this, "图片上传失败")
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun createTempPicPath(): String {
        val dir = FileUtils.saveDir + File.separator
        val path = dir + System.currentTimeMillis().toString() + "temp.jpg"
        val file = File(dir)
        // Creates the save directory so the cropper has a place to write.
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    fun compressPic(file: File) {
        val picPath = file.absolutePath
        // Size is compared in whole KB after integer division: 204800 bytes gives 200 and is
        // uploaded as is, while 205824 gives 201 and is compressed.
        if ((file.length() / 1024).toDouble() > 200) {//超过200k再压缩图片
            val list = ArrayList<File>()
            list.add(file)

            // The progress dialog stays up until the compression callback closes it.
            ShowProgressDialog.showProgressOn(this, "图片压缩中", "", false, 20000)
            BitmapUtils.fileCompress(this, list, Action1 { rxfiles ->
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff()
                }
                if (rxfiles != null && !rxfiles.isEmpty()) {
                    // A result still over 204800 bytes after compression is rejected and not
                    // uploaded.
                    if (rxfiles[0].length() > 200 * 1024) {
                        ShowMessage.showToast(this, "所选文件过大,请重新选择")
                        return@Action1
                    }
                    val compressPath = rxfiles[0].absolutePath
                    // presenter may be null, and then nothing is uploaded.
                    presenter?.uploadPic(compressPath)
                } else {
                    ShowMessage.showToast(this, "所选文件过大,请重新选择")
                }
            })
        } else {
            // Small files are uploaded straight from the crop output.
            presenter?.uploadPic(picPath)
        }
    }

    override fun initPresenter(): UserInfoPresenter = UserInfoPresenter(this)

    /**
     * The URL is written into the account's stored user info and saved, so later refreshes show
     * the new avatar.
     */
    override fun iViewUploadSuccess(url: String) {

        ToastUtil.showShort(this, "上传成功")
        val accountService = AccountService.getInstance()
        val userInfo = accountService.userInfo
        userInfo.face = url
        AccountService.getInstance().updateUserInfo(userInfo)

        Glide.with(this).load(url).transform(CircleTransformation(this)).placeholder(R.mipmap.user_default_head_image).error(R.mipmap.user_default_head_image)
                .into(userAvatarIV)
    }

    /**
     * On failure only a toast is shown, and the account data stays unchanged.
     */
    override fun iViewUploadFailure() {
        ToastUtil.showShort(this, "头像上传失败，请重新上传")
    }
}
