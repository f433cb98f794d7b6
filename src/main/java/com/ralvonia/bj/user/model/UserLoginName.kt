/*
 * Response model for an account's login name, phone, organization and status; status starts at 0
 * and patientIsAsk at false.
 */
package com.ralvonia.bj.user.model

class UserLoginName : UserBaseResponse<UserLoginName>() {
    var id: String? = null
    var loginName: String? = null
    var phoneStr: String? = null
    var status = 0
    var organizationCode: String? = null
    var patientIsAsk = false
}
