/*
 * Response model for access and refresh tokens, token type, expiry, scope and jti, all nullable
 * strings.
 */
package com.ralvonia.bj.user.model

class UserLoginToken : UserBaseResponse<UserLoginToken>() {

    var access_token: String? = null
    var token_type: String? = null
    var refresh_token: String? = null
    var expires_in: String? = null
    var scope: String? = null
    var jti: String? = null
}
