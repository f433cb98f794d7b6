/*
 * Builds a two-button confirmation dialog from the user_dialog_three layout. Title, description
 * and button texts come from the constructor properties, and each button press goes to an abstract
 * callback that subclasses implement, after the dialog has closed.
 */
package com.ralvonia.bj.user.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralvonia.bj.user.R

abstract class UserThreeDialog(context: Context,
                                     var title: String? = "标题",
                                     var desc: CharSequence? = "提示内容",
                                     var cancel: String? = "取消",
                                     var ok: String? = "确定")
    : UserBaseDialog(context), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.user_dialog_three
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.userThreeTitleTV).text = title
        findViewById<TextView>(R.id.userThreeDescTV).text = desc
        findViewById<Button>(R.id.userThreeCancelBT).text = cancel
        findViewById<Button>(R.id.userThreeOKBT).text = ok

        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        findViewById<Button>(R.id.userThreeCancelBT).setOnClickListener(this)
        findViewById<Button>(R.id.userThreeOKBT).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v!! throws if a click arrives with no view, and ids other than the two buttons fall
        // through and do nothing.
        when(v!!.id){
            R.id.userThreeCancelBT -> {
                // The dialog is dismissed before the callback runs, so the callback gets an
                // already dismissed dialog.
                dismiss()
                leftButtonClick(this)
            }
            R.id.userThreeOKBT -> {
                dismiss()
                rightButtonClcik(this)
            }

        }
    }
    abstract fun leftButtonClick(userThreeDialog: Dialog)
    abstract fun rightButtonClcik(userThreeDialog: Dialog)

}
