/*
 * Serializable response model that links a third-party openId to an account and an organization
 * code.
 */
package com.ralvonia.bj.user.model

import java.io.Serializable

class UserThirdRegistBean : UserBaseResponse<UserThirdRegistBean>(), Serializable {
    var id: String? = null
    var accountId: String? = null
    var openId: String? = null
    var organizationCode: String? = null

    private val serialVersionUID: Long = -3916600610393389402L
    /**
     * Prints only the four fields declared here and leaves out the base class's fields.
     */
    override fun toString(): String {
        return "UserThirdRegistBean(id=$id, accountId=$accountId, openId=$openId, organizationCode=$organizationCode)"
    }


}
