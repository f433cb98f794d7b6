/*
 * Answer model with one flag, isExist, which is false until set; UserCaptchaViewPresenter.validate
 * branches on it.
 */
package com.ralvonia.bj.user.model

/**
 * 账号是否存在
 */
class UserValidate : UserBaseResponse<UserValidate>() {
    var isExist: Boolean = false
}
