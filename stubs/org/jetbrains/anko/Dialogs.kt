/*
 * Stand-in for Anko Commons (org.jetbrains.anko.alert and its AlertBuilder), which no registry
 * serves (Anko lived on JCenter). Written from the app's calls only.
 */
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Builds an alert dialog from the calls made in the init block; show() shows it. */
interface AlertBuilder<out D : DialogInterface> {

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun setCancelable(cancelable: Boolean)

    fun show(): D
}

class AndroidAlertBuilder(ctx: Context) : AlertBuilder<AlertDialog> {

    private val builder = AlertDialog.Builder(ctx)

    fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    fun setMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun setCancelable(cancelable: Boolean) {
        builder.setCancelable(cancelable)
    }

    override fun show(): AlertDialog = builder.show()
}

/** An alert with the message (and title, if given), set up by init. */
fun Context.alert(
        message: CharSequence,
        title: CharSequence? = null,
        init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    val builder = AndroidAlertBuilder(this)
    if (title != null) {
        builder.setTitle(title)
    }
    builder.setMessage(message)
    if (init != null) {
        builder.init()
    }
    return builder
}
