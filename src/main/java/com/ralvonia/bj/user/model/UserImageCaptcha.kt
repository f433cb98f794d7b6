/*
 * Response model for an image captcha, with its id, image, code, ip and ticket.
 */
package com.ralvonia.bj.user.model

class UserImageCaptcha : UserBaseResponse<UserImageCaptcha>() {
    var id: String? = null
    var image: String? = null
    /**
     * Replaces the base class's code property with a nullable field that starts as null.
     */
    override var code: String? = null
    var ip: String? = null
    var ticket: String? = null

    companion object {
        private const val serialVersionUID = -3404204624825851201L
    }


}
