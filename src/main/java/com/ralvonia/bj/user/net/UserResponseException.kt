/*
 * Exception carrying an optional string status code beside its message. Each message-taking
 * constructor sets both the superclass message and the overridden property, and toString prints
 * both fields.
 */
package com.ralvonia.bj.user.net

/**
 * 功能：接口异常
 */
class UserResponseException : RuntimeException {
    /**
     * [code] 状态码
     */
    var code: String? = null

    /**
     * [message] 异常信息
     */
    override var message: String? = null

    /**
     * The no-argument form leaves code and message null.
     */
    constructor() {

    }

    constructor(message: String?) : super(message) {
        this.message = message
    }

    constructor(code: String?, message: String?) : super(message) {
        this.code = code
        this.message = message
    }

    override fun toString(): String {
        return ("UserResponseException("
                + "code=" + code
                + ", message=" + message
                + ")")
    }
}
