/*
 * Adds an EditText extension that attaches a TextWatcher and passes only the current text to the
 * callback. The before- and after-change hooks do nothing.
 */
package com.ralvonia.bj.user.extension

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.addFZTextChangeListener(onTextChanged: (text: CharSequence?) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs during each edit, before afterTextChanged, and drops the start and count
            // values.
            onTextChanged.invoke(s)
        }
    })
}
