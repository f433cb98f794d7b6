/*
 * Abstract tips dialog showing content text with an optional heading, an optional cancel button
 * and an OK button. The constructors only store strings; initViews applies them to the
 * annotation-bound views. initViews also makes the dialog impossible to dismiss by back press or
 * outside touch. Cancel goes through the overridable onCancel, which dismisses. OK calls the
 * abstract confirm, which must dismiss the dialog if it should close.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.doctor.R;

public abstract class MiTipsDialog extends BaseDialog {
    @BindView(R.layout.common_left_title_bar)
    TextView dialogTitleTV;
    private String dialogTitle;
    @BindView(R.layout.base_line2)
    TextView contentTV;
    private String content;
    @BindView(R.layout.activity_shopping_car)
    Button cancelBT;
    private String cancelText;
    @BindView(R.layout.mi_activity_doctor_detail)
    Button okBT;
    private String okText;
    @BindView(com.ralvonia.medicalinterrogation.R.layout.item_msg_user_coupon_send)
    View line;

    private Context context;

    public MiTipsDialog(@NonNull Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;
    }

    public MiTipsDialog(@NonNull Context context, String content, String cancelText, String okText, String dialogTitle) {
        super(context);
        this.context = context;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        this.dialogTitle = dialogTitle;
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_dialog_tips;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The dialog starts out impossible to dismiss this way, so the user has to pick one of the
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentTV.setText(content);
        if (!TextUtils.isEmpty(dialogTitle)) {
            dialogTitleTV.setVisibility(View.VISIBLE);
            dialogTitleTV.setText(dialogTitle);
        } else {
            dialogTitleTV.setVisibility(View.GONE);
        }
        // The two-argument constructor leaves cancelText null, so that form shows only the OK
        // button, with no separator line.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
            cancelBT.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            cancelBT.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // A null or empty okText keeps the button label from the layout.
        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
    }

    @OnClick(R.id.cancelBT)
    public void cancelBT() {
        onCancel(this);
    }

    @OnClick(R.id.okBT)
    public void okBT() {
        confirm(this);
    }

    /**
     * Calling this with false shows the cancel button and line and also makes the dialog
     * cancelable again, overriding what initViews set.
     */
    public void hideCancel(boolean hideCancel){
        cancelBT.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        line.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        setCancelable(!hideCancel);
        setCanceledOnTouchOutside(!hideCancel);
    }

    public void onCancel(Dialog dialog) {
        dismiss();
    }

    public abstract void confirm(final Dialog dialog);
}
