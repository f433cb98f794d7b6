/*
 * Answer model with one flag, isBind, which is false until set.
 */
package com.ralvonia.bj.user.model

/**
 * 手机号是否已与同类三方账号绑定
 */
class UserPhoneBind : UserBaseResponse<UserPhoneBind>() {
    var isBind: Boolean = false
}
