/*
 * onCreate sets the call order, so subclasses only supply a layout id and bind their views in
 * initViews.
 */
package com.ralvonia.bj.user.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window

/**
 * 用户模块对话框基类：无标题，内容为getLayoutId()
 */
abstract class UserBaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        // Runs after setContentView so that findViewById in initViews can find the layout's views.
        initViews(savedInstanceState)
    }
}
