package com.ralvonia.ui.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvonia.ui.R;

/**
 * The one shared progress dialog: showProgressOn shows it (replacing one still up), showProgressOff
 * hides it. The text shown is the title, or the message when the title is empty.
 */
public class ShowProgressDialog {
    private static Dialog dialog;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable OFF = new Runnable() {
        @Override
        public void run() {
            showProgressOff();
        }
    };

    private ShowProgressDialog() {
    }

    public static void showProgressOn(Context context, String title, String message) {
        showProgressOn(context, title, message, false);
    }

    public static void showProgressOn(Context context, String title, String message, boolean cancelable) {
        showProgressOn(context, title, message, cancelable, false);
    }

    /**
     * cancelable: the back key closes it; canceledOnTouchOutside: a touch outside closes it.
     */
    public static void showProgressOn(Context context, String title, String message, boolean cancelable,
                                      boolean canceledOnTouchOutside) {
        show(context, title, message, cancelable, canceledOnTouchOutside, 0);
    }

    /**
     * Closes by itself after timeoutMillis.
     */
    public static void showProgressOn(Context context, String title, String message, boolean cancelable,
                                      long timeoutMillis) {
        show(context, title, message, cancelable, false, timeoutMillis);
    }

    /**
     * Shows the text for 3 seconds.
     */
    public static void showProgressOn3s(Context context, String title, String message) {
        show(context, title, message, true, false, 3000);
    }

    private static void show(Context context, String title, String message, boolean cancelable,
                             boolean canceledOnTouchOutside, long timeoutMillis) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        showProgressOff();
        dialog = new Dialog(context, R.style.UiProgressDialog);
        dialog.setContentView(R.layout.ui_dialog_progress);
        TextView textTV = dialog.findViewById(R.id.ui_progress_text);
        String text = !TextUtils.isEmpty(title) ? title : message;
        if (TextUtils.isEmpty(text)) {
            textTV.setVisibility(android.view.View.GONE);
        } else {
            textTV.setText(text);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        if (timeoutMillis > 0) {
            handler.postDelayed(OFF, timeoutMillis);
        }
    }

    public static void showProgressOff() {
        handler.removeCallbacks(OFF);
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window's activity is already gone
            }
            dialog = null;
        }
    }

    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Drops the dialog (and its activity) when a screen goes away.
     */
    public static void release() {
        showProgressOff();
    }
}
