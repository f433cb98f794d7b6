/*
 * Response model for an SMS ticket and whether a captcha is needed.
 */
package com.ralvonia.bj.user.model

import com.alibaba.fastjson.annotation.JSONField

class UserSmsTickets : UserBaseResponse<UserSmsTickets>() {
    var ticket: String? = null
    /**
     * Reads and writes the JSON key isNeedCaptcha through fastjson.
     */
    @JSONField(name = "isNeedCaptcha")
    var needCaptcha: Int = 0
}
