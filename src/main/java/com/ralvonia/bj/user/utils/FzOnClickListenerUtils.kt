/*
 * Attaches one click listener to several views, passed either as a vararg or as an array.
 */
package com.ralvonia.bj.user.utils

import android.view.View

/**
 * 给多个View设置同一个点击监听
 */
object FzOnClickListenerUtils {

    fun setOnCLickListener(vararg views: View, listener: View.OnClickListener) {
        for (view in views) {
            view.setOnClickListener(listener)
        }
    }

    /**
     * Both overloads compile to (View[], OnClickListener), so this one needs a separate JVM name.
     * The listener is passed by name below because it follows the vararg.
     */
    @JvmName("setOnCLickListenerArray")
    fun setOnCLickListener(views: Array<View>, listener: View.OnClickListener) {
        setOnCLickListener(*views, listener = listener)
    }
}
