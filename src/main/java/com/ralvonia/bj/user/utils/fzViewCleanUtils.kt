/*
 * Makes each clear button empty its paired EditText. The array overload spreads into the vararg
 * one and is given a separate JVM name.
 */
package com.ralvonia.bj.user.utils

import android.view.View
import android.widget.EditText

/**
 * 清空按钮：点击后清空与之配对的输入框
 */
object fzViewCleanUtils {

    fun viewClickCleanContent(vararg pairs: Pair<View, EditText>) {
        for ((cleanView, editText) in pairs) {
            cleanView.setOnClickListener { editText.text = null }
        }
    }

    @JvmName("viewClickCleanContentArray")
    fun viewClickCleanContent(pairs: Array<out Pair<View, EditText>>) {
        viewClickCleanContent(*pairs)
    }
}
