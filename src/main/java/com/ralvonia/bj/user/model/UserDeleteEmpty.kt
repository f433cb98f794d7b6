package com.ralvonia.bj.user.model

/**
 * 删除三方绑定的返回（无内容）
 */
class UserDeleteEmpty : UserBaseResponse<UserDeleteEmpty>()
