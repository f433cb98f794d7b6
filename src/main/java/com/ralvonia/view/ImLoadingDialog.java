package com.ralvonia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ralvonia.ui.R;

/**
 * Progress shown while the messages are synchronised; it cannot be cancelled by the user.
 */
public class ImLoadingDialog extends Dialog {

    public ImLoadingDialog(Context context) {
        super(context, R.style.UiProgressDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_progress);
        ((TextView) findViewById(R.id.ui_progress_text)).setText("正在同步消息...");
    }
}
