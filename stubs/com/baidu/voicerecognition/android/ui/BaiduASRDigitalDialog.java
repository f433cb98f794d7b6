/*
 * Stand-in for the Baidu voice SDK (com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog),
 * which no registry serves. A plain stand-in: there is no speech service here, so the dialog
 * only says that no speech was recognised and reports no results.
 */
package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class BaiduASRDigitalDialog extends Dialog {

    private final Bundle params;
    private DialogRecognitionListener listener;

    public BaiduASRDigitalDialog(Context context, Bundle params) {
        super(context);
        this.params = params != null ? params : new Bundle();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView message = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        message.setPadding(padding, padding, padding, padding);
        message.setGravity(Gravity.CENTER);
        message.setText("没有识别到语音");
        setContentView(message);
        setCanceledOnTouchOutside(true);
    }

    public void setDialogRecognitionListener(DialogRecognitionListener listener) {
        this.listener = listener;
    }

    /** The dialog's parameters; changes to the bundle apply to the next show. */
    public Bundle getParams() {
        return params;
    }
}
