/*
 * Turns a Base64 string into a Bitmap, returning null on invalid Base64 or on bytes that do not
 * decode as an image.
 */
package com.ralvonia.bj.user.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object UserBitmapUtils {

    /**
     * Base64图片转Bitmap，解不出时返回null
     */
    fun stringToBitmap(image: String): Bitmap? {
        return try {
            val bytes = Base64.decode(image, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
