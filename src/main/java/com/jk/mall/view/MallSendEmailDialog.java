/*
 * Builds in code a dialog with a centered title, an email field and a send button, and passes the
 * field's trimmed text to the subclass's send on each tap. The tap leaves the dialog open, so
 * closing it is up to send or its caller.
 */
package com.jk.mall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;

/**
 * 电子发票发送到邮箱：输入邮箱，点"发送"交给子类的send（输入的邮箱已去掉首尾空格）
 */
public abstract class MallSendEmailDialog extends Dialog {

    public MallSendEmailDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp turned into pixels for this screen's density, used as the padding on all four
        // sides.
        int padding = DensityUtil.dip2px(getContext(), 16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleTV = new TextView(getContext());
        titleTV.setText("发送电子发票到邮箱");
        titleTV.setGravity(Gravity.CENTER);
        root.addView(titleTV);

        final EditText emailET = new EditText(getContext());
        emailET.setHint("请输入邮箱地址");
        // The email variation lets the soft keyboard show its email layout.
        emailET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(emailET);

        Button sendBT = new Button(getContext());
        sendBT.setText("发送");
        sendBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, so send gets what is typed now; trim drops outer
                // whitespace, e.g. "  x  " becomes "x", and an empty field arrives as "".
                send(emailET.getText().toString().trim());
            }
        });
        root.addView(sendBT);
        setContentView(root);
    }

    public abstract void send(String email);
}
