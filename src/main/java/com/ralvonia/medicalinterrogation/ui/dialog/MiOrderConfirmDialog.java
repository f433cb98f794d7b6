/*
 * Confirmation dialog with a title, an optional heading and cancel and OK buttons. initViews finds
 * its views by id instead of using annotation binding, and the dialog's own onClick handles both
 * buttons. Every view access is null-guarded, so a layout missing one of the ids skips that step
 * instead of failing. The cancel button shows only when a cancel text is given. Whether the dialog
 * is cancelable comes from a constructor flag that defaults to true.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;

public abstract class MiOrderConfirmDialog extends com.ralvonia.ui.window.BaseDialog implements View.OnClickListener {
    TextView titleView;
    TextView dialogTitleView;
    Button cancelButton;
    Button okButton;

    private String title;
    private String dialogTitle;
    private String cancelText;
    /**
     * Text for the OK button; null or empty keeps the label from the layout.
     */
    private String conformText;
    /**
     * Defaults to true; only the six-argument constructor sets it.
     */
    private boolean cancelable = true;
    private Context context;

    public MiOrderConfirmDialog(@NonNull Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public MiOrderConfirmDialog(@NonNull Context context, String title, String cancelText, String okText) {
        super(context);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.conformText = okText;
    }

    public MiOrderConfirmDialog(@NonNull Context context, String title, String cancelText, String okText, String dialogTitle) {
        super(context);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.conformText = okText;
        this.dialogTitle = dialogTitle;
    }

    public MiOrderConfirmDialog(@NonNull Context context, String title, String cancelText, String okText, String dialogTitle, boolean cancelable) {
        super(context);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.conformText = okText;
        this.dialogTitle = dialogTitle;
        this.cancelable = cancelable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_dialog_del;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleView = findViewById(R.id.titleTV);
        cancelButton = findViewById(R.id.cancelBT);
        okButton = findViewById(R.id.okBT);
        dialogTitleView = findViewById(R.id.dialogTitleTV);
        // The dialog is itself the listener for both buttons; onClick tells them apart by view id.
        if (null != cancelButton) cancelButton.setOnClickListener(this);
        if (null != okButton) okButton.setOnClickListener(this);
        setCancelable(cancelable);
        if (null != titleView) titleView.setText(title);
        if (null != dialogTitleView) {
            if (!TextUtils.isEmpty(dialogTitle)) {
                dialogTitleView.setVisibility(View.VISIBLE);
                dialogTitleView.setText(dialogTitle);
            } else {
                dialogTitleView.setVisibility(View.GONE);
            }
        }
        // With no cancel text, the button is cleared and hidden. For example, the two-argument
        // constructor gives an OK-only dialog, while any non-empty text shows the button.
        if (!TextUtils.isEmpty(cancelText)) {
            if (null != cancelButton) {
                cancelButton.setText(cancelText);
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != cancelButton) {
                cancelButton.setText("");
                cancelButton.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(conformText)) {
            if (null != okButton) okButton.setText(conformText);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //取消
        if (id == R.id.cancelBT) {
            dismiss();
        }
        //确定
        if (id == R.id.okBT) {
            // OK does not dismiss; confirm receives this dialog and must dismiss it if it should
            // close.
            confirm(this);
        }
    }

    public abstract void confirm(final Dialog dialog);
}
