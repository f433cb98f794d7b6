/*
 * Response model for a member's profile: names, sex, birthday, avatar, phone, household and income
 * details, body measures, job, and health details such as drugs and disease history. Every field
 * is a nullable String, including height, weight and dates, so callers must parse any numbers or
 * dates themselves.
 */
package com.ralvonia.bj.user.model

class UserMemberVo : UserBaseResponse<UserMemberVo>() {
    var accountId: String? = null
    var nickName: String? = null
    var memberName: String? = null
    var sex: String? = null
    var birthday: String? = null
    var avatar: String? = null
    var consigneePhone: String? = null
    var maritalStatus: String? = null
    var revenues: String? = null
    var height: String? = null
    var weight: String? = null
    var jobNature: String? = null
    var commonDrugs: String? = null
    var diseaseHistory: String? = null
    var allergyDrugs: String? = null
    var createdDate: String? = null
}
