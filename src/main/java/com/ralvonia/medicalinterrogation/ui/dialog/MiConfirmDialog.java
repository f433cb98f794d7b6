/*
 * Base confirmation dialog with an optional heading, a message, and cancel and OK buttons whose
 * labels callers may replace. The constructors only store strings; initViews copies them into the
 * annotation-bound views. The cancel button goes through the overridable onCancel, which
 * dismisses. The OK button passes the dialog to the abstract confirm and does not dismiss it, so
 * confirm must close the dialog if it should close.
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

public abstract class MiConfirmDialog extends BaseDialog {
    @BindView(R.layout.common_left_title_bar)
    TextView dialogTitleTV;
    /**
     * Stays null unless the five-argument constructor is used; in that case initViews hides the
     * heading view.
     */
    private String dialogTitle;
    @BindView(com.ralvonia.medicalinterrogation.R.layout.ui_senior_ads_looper)
    TextView titleTV;
    private String title;
    @BindView(R.layout.activity_shopping_car)
    Button cancelBT;
    private String cancelText;
    @BindView(R.layout.mi_activity_doctor_detail)
    Button okBT;
    private String okText;
    @BindView(com.ralvonia.medicalinterrogation.R.layout.item_msg_user_coupon_send)
    View line;

    private Context context;

    public MiConfirmDialog(@NonNull Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public MiConfirmDialog(@NonNull Context context, String title, String cancelText, String okText) {
        super(context);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public MiConfirmDialog(@NonNull Context context, String title, String cancelText, String okText, String dialogTitle) {
        super(context);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
        this.dialogTitle = dialogTitle;
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_dialog_del;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The dialog starts out cancelable; hideCancel(true) can turn this off later.
        setCancelable(true);
        titleTV.setText(title);
        if (!TextUtils.isEmpty(dialogTitle)) {
            dialogTitleTV.setVisibility(View.VISIBLE);
            dialogTitleTV.setText(dialogTitle);
        } else {
            dialogTitleTV.setVisibility(View.GONE);
        }
        // A null or empty text leaves the button's label from the layout in place; the same holds
        // for okText below.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
        }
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
     * With true, this hides the cancel button and its separator line and blocks both back-press
     * and outside-touch dismissal, so only the OK path through confirm remains. It dereferences
     * the bound views, so they must already be bound when it is called.
     */
    public void hideCancel(boolean hideCancel){
        cancelBT.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        line.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        setCancelable(!hideCancel);
        setCanceledOnTouchOutside(!hideCancel);
    }

    /**
     * The default cancel only dismisses; subclasses override it to react to cancellation.
     */
    public void onCancel(Dialog dialog) {
        dismiss();
    }

    public abstract void confirm(final Dialog dialog);
}
