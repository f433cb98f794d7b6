/*
 * Abstract dialog for entering a product quantity. OK passes the field's raw text to confirm as a
 * string. Cancel dismisses through the overridable onCancel. initViews is empty because the field
 * and buttons are bound by annotation.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.doctor.R;

public abstract class MiSetProductNumDialog extends BaseDialog {
    @BindView(R.layout.mi_activity_doctor_department)
    EditText numET;

    protected MiSetProductNumDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_dialog_set_product_num;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @OnClick(R.id.cancelBT)
    public void cancelBT() {
        onCancel(this);
    }

    @OnClick(R.id.okBT)
    public void okBT() {
        // A null text becomes "". The text is neither trimmed nor parsed, so confirm must handle
        // empty or non-numeric input such as "" or "abc".
        confirm(this, numET.getText() == null ? "" : numET.getText().toString());
    }

    public void onCancel(Dialog dialog) {
        dismiss();
    }

    public abstract void confirm(final Dialog dialog, String numStr);

}
