/*
 * Response model with a nullable flag for each third-party account binding, each starting as
 * false.
 */
package com.ralvonia.bj.user.model

class UserThirdBinder : UserBaseResponse<UserThirdBinder>() {
    var wxIsBind: Boolean? = false
    var wboIsBind: Boolean? = false
    var qqIsBind: Boolean? = false
    var aliIsBind: Boolean? = false
}
