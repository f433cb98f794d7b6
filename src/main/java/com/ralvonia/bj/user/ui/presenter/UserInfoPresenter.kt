/*
 * Changes the avatar in two chained requests: a multipart upload of the image file, then a profile
 * update whose only set field is the returned address. Loading spans both steps. On success the
 * view gets the final avatar. Any error, including a rejected upload, gives the view a failure
 * callback.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.model.UserMemberVo
import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.bj.user.ui.contract.UserInfoContract
import com.ralvonia.core.account.AccountService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.subscriptions.CompositeSubscription
import java.io.File

/**
 * 上传头像，再把头像地址写进用户资料
 */
class UserInfoPresenter(val iView: UserInfoContract.IView) : UserInfoContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun uploadPic(path: String) {
        iView.showLoading("头像上传中")
        val file = File(path)
        // The part is named "file" and always typed image/jpeg, whatever the file's actual format.
        val part = MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
        val authorization = "bearer ${AccountService.getInstance().userInfo?.accessToken}"
        subscriptions.add(UserService.getGuangDongApi().uploadPic(part)
                .flatMap { response ->
                    if (response.msg.code != 0 || response.data.isNullOrEmpty()) {
                        // RxJava turns this throw into onError, so a nonzero code or an empty
                        // address skips the profile update and reaches the failure callback.
                        throw UserResponseException(response.msg.code.toString(), response.msg.info)
                    }
                    val memberVo = UserMemberVo()
                    memberVo.avatar = response.data
                    UserService.getUserApi().updateMemberVo(authorization, memberVo)
                }
                .subscribe({
                    iView.dismissLoading()
                    // A missing avatar in the update response is passed on as an empty string.
                    iView.iViewUploadSuccess(it.avatar ?: "")
                }, object : UserErrorAction() {
                    override fun errorMsg(exception: UserResponseException?) {
                        iView.dismissLoading()
                        iView.iViewUploadFailure()
                    }
                }))
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
