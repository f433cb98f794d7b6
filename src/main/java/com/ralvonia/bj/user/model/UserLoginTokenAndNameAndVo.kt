/*
 * Groups a login token, an account name record and a member profile into one holder; none of the
 * three may be null.
 */
package com.ralvonia.bj.user.model

class UserLoginTokenAndNameAndVo(var loginToken: UserLoginToken, var memberAccount: UserLoginName, var userMemberVo: UserMemberVo) {

}
