/*
 * Answer model that holds only the id of a newly added address; addressId is null until set.
 */
package com.ralvonia.bj.user.model

/**
 * 新增地址的返回：新地址的id
 */
class UserAddressAdd : UserBaseResponse<UserAddressAdd>() {
    var addressId: String? = null
}
