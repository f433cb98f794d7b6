/*
 * Shows a service notice that cannot be cancelled, on the shared notice layout, with a fixed
 * heading and the notice title as the message. When a URL is given, the message gains a link that
 * opens in whichever app handles it. Neither button closes the dialog by itself: each one passes
 * the dialog to the subclass's know or cancel. The dialog therefore stays until one of those
 * methods closes it.
 */
package com.ralvonia.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvonia.ui.R;

/**
 * Notice that a service stops: shows its title; "查看详情" opens the notice page (url) when there is
 * one. "我知道了" calls know, "关闭" calls cancel; each decides whether to close the dialog.
 */
public abstract class StopServiceNoticeDialog extends Dialog {
    private final String title;
    private final String url;

    public StopServiceNoticeDialog(Context context, String title, String url) {
        super(context);
        this.title = title;
        this.url = url;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and taps outside cannot close it; only code in know or cancel can.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_notice);
        ((TextView) findViewById(R.id.ui_notice_title)).setText("服务公告");
        TextView messageTV = findViewById(R.id.ui_notice_message);
        messageTV.setText(title);
        // With a null or empty URL, the message gets no link text and no click handler.
        if (!TextUtils.isEmpty(url)) {
            messageTV.append("\n查看详情");
            messageTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no installed app handles the URL, the tap does nothing instead of
                    // starting an activity that cannot be found.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                }
            });
        }
        Button cancelBT = findViewById(R.id.ui_notice_cancel);
        Button okBT = findViewById(R.id.ui_notice_ok);
        cancelBT.setText("关闭");
        okBT.setText("我知道了");
        cancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(StopServiceNoticeDialog.this);
            }
        });
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                know(StopServiceNoticeDialog.this);
            }
        });
    }

    public abstract void know(Dialog dialog);

    public abstract void cancel(Dialog dialog);
}
