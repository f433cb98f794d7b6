/*
 * Shared parent of the user-module answer models.
 */
package com.ralvonia.bj.user.model

import java.io.Serializable

/**
 * 用户模块接口返回的基类：出错时带code和message（见UserService.toModel）。
 * 服务端的拒绝以HTTP错误状态返回，由UserErrorAction从错误体读出；这两个字段不从成功的返回体解析
 * （UserImageCaptcha有自己的code字段，Gson不允许父子类同名字段）
 */
open class UserBaseResponse<T> : Serializable {
    @Transient
    open var code: String? = null
    @Transient
    open var message: String? = null
}
