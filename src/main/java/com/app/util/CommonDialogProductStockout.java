/*
 * A title-less dialog built in code rather than from a layout. It is a white, padded vertical
 * layout holding the out-of-stock message and a right-aligned OK button. Tapping OK dismisses the
 * dialog first and then runs the listener set through setPositiveListener, if any.
 */
package com.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商品缺货提示对话框，点"确定"回调DialogPositiveProductListener并关闭
 */
public class CommonDialogProductStockout extends Dialog {
    private DialogPositiveProductListener positiveListener;

    public interface DialogPositiveProductListener {
        void onClick();
    }

    public CommonDialogProductStockout(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, which is why it comes first in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp of padding converted to pixels. For example, at density 2 this is 32px.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#444444"));
        messageView.setText("部分商品暂时无货");
        layout.addView(messageView);
        Button positive = new Button(context);
        positive.setText("确定");
        positive.setOnClickListener(v -> {
            dismiss();
            // The listener is read at click time, so setPositiveListener may be called any time
            // after construction.
            if (positiveListener != null) {
                positiveListener.onClick();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        layout.addView(positive, params);
        setContentView(layout);
    }

    public void setPositiveListener(DialogPositiveProductListener listener) {
        this.positiveListener = listener;
    }
}
