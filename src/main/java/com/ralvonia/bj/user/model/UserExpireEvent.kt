/*
 * Event object carrying a user expiry message and code.
 */
package com.ralvonia.bj.user.model

class UserExpireEvent {
    private var expireMsg: String? = null
    /**
     * Stays "401" unless the two-argument constructor replaces it, even with null.
     */
    private var expireCode: String? = "401"

    constructor()

    constructor(expireMsg: String?, expireCode: String?) {
        this.expireMsg = expireMsg
        this.expireCode = expireCode
    }
}
