/*
 * Confirmation dialog: it shows the given title, cancel only dismisses, and OK hands the dialog to
 * confirm. Subclasses supply confirm and the View.OnClickListener onClick.
 */
package com.ralvonia.bj.user.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralvonia.bj.user.R

/**
 * 删除确认框：确定交给confirm，其余点击交给onClick
 */
abstract class DeleteMedicationPersonDialog(context: Context, var title: String?) : UserBaseDialog(context), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.user_dialog_delete

    override fun initViews(savedInstanceState: Bundle?) {
        // A null title leaves the TextView empty.
        findViewById<TextView>(R.id.userDeleteTitleTV).text = title
        findViewById<Button>(R.id.userDeleteCancelBT).setOnClickListener { dismiss() }
        // OK does not dismiss; confirm gets the dialog and decides when to close it.
        findViewById<Button>(R.id.userDeleteOKBT).setOnClickListener { confirm(this) }
    }

    abstract fun confirm(dialog: Dialog?)
}
