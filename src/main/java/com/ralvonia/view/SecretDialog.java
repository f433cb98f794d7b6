/*
 * Shows a fixed privacy notice in a shared two-button notice layout; since the dialog cannot be
 * cancelled, those buttons are the only way to close it.
 */
package com.ralvonia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvonia.doctor.svc.Session;
import com.ralvonia.ui.R;

/**
 * Asks the user to accept the privacy terms. "同意" records the consent (Session isAgreeSelect),
 * "暂不同意" only closes the dialog, so it is asked again next time.
 */
public class SecretDialog extends Dialog {

    public SecretDialog(Context context) {
        super(context);
        // A window feature has to be requested before content is set, which is why this runs in
        // the constructor ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back key and outside taps are ignored, so the user has to pick one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_notice);
        ((TextView) findViewById(R.id.ui_notice_title)).setText("隐私政策");
        ((TextView) findViewById(R.id.ui_notice_message)).setText(
                "我们会按照隐私政策收集和使用您的个人信息，用于为您提供问诊、购药等服务。请您阅读并同意后使用。");
        Button cancelBT = findViewById(R.id.ui_notice_cancel);
        Button okBT = findViewById(R.id.ui_notice_ok);
        cancelBT.setText("暂不同意");
        okBT.setText("同意");
        cancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored, so no consent is recorded.
                dismiss();
            }
        });
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is stored before the dialog closes.
                Session.getSession().setIsAgreeSelect(true);
                dismiss();
            }
        });
    }
}
