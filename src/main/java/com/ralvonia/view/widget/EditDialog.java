/*
 * Builds a title-less text-input dialog on the shared notice layout, applying the constructor's
 * values in onCreate. The only way out with a value is the OK button, which dismisses the dialog
 * and then hands the trimmed text to the subclass's edit.
 */
package com.ralvonia.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.ui.R;

/**
 * Asks for one line of text: title, a message and the input's hint. "确定" with some text calls
 * edit with the trimmed text and closes the dialog; "取消" only closes it.
 */
public abstract class EditDialog extends Dialog {
    private final String title;
    private final String message;
    private final String hint;

    public EditDialog(Context context, String title, String message, String hint) {
        super(context);
        this.title = title;
        this.message = message;
        this.hint = hint;
        // This must run before the content view is set, which happens in onCreate, or the window
        // feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_notice);
        ((TextView) findViewById(R.id.ui_notice_title)).setText(title);
        ((TextView) findViewById(R.id.ui_notice_message)).setText(message);
        final EditText inputET = findViewById(R.id.ui_notice_input);
        // The input is shown explicitly because the layout is shared; StopServiceNoticeDialog uses
        // the same layout and never touches this field.
        inputET.setVisibility(View.VISIBLE);
        inputET.setHint(hint);
        Button cancelBT = findViewById(R.id.ui_notice_cancel);
        Button okBT = findViewById(R.id.ui_notice_ok);
        cancelBT.setText("取消");
        okBT.setText("确定");
        cancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = inputET.getText().toString().trim();
                // Blank or whitespace-only input is ignored and the dialog stays open, so edit
                // never receives an empty string.
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                // The dialog is dismissed before edit is called, so an implementation that wants
                // it back must show it again.
                dismiss();
                edit(EditDialog.this, value);
            }
        });
    }

    public abstract void edit(EditDialog dialog, String value);
}
