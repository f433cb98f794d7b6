/*
 * Answer model with one nullable accountId, which is null until set.
 */
package com.ralvonia.bj.user.model

/**
 * 三方账号对应的账号id，未注册时为空
 */
class UserThirdAccountId : UserBaseResponse<UserThirdAccountId>() {
    var accountId: String? = null
}
