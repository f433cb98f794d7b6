/*
 * Builds a centered progress dialog in code: a vertical layout with a spinner and one line of
 * text, placed in a title-less dialog with a transparent window. createLoadingDialog supplies a
 * fixed message; the shopping-cart dialog reuses create with its own text.
 */
package com.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context) {
        return create(context, "加载中...");
    }

    /**
     * 圆形进度条加一行文字，居中显示，返回键可取消
     */
    static Dialog create(Context context, String message) {
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is 20 dp converted to pixels, e.g. density 2.0 gives 40 px, and the text gets
        // half of that above it.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        // Back dismisses the dialog; touches outside it do not.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
