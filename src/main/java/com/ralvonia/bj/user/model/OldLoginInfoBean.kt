/*
 * Holds a login record's id, organization code, login name and login id, all nullable.
 */
package com.ralvonia.bj.user.model

class OldLoginInfoBean : UserBaseResponse<OldLoginInfoBean>() {
    var id: String? = null
    var organizationCode: String? = null
    var loginName: String? = null
    var loginId: String? = null
}
