package com.ralvonia.bj.user.model

import java.io.Serializable

/**
 * 用户模块接口返回的基类：出错时服务端带回code和message（见UserService.toModel）
 */
open class UserBaseResponse<T> : Serializable {
    open var code: String? = null
    open var message: String? = null
}
