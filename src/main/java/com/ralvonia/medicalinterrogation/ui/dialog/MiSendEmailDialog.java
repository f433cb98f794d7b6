/*
 * Dialog with an email field and cancel and send actions. Cancel dismisses the dialog. Send passes
 * the trimmed input to the abstract send and leaves the dialog open, so validation and dismissal
 * are up to the subclass.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import butterknife.OnClick;

import com.ralvonia.medicalinterrogation.R;

public abstract class MiSendEmailDialog extends BaseDialog {

    EditText emailInput;

    protected MiSendEmailDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_send_email_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Found by id here rather than bound, so onClick relies on initViews having run before
        // send is tapped.
        emailInput = findViewById(R.id.inputEmailET);
    }

    @OnClick({R.id.cancelTV, R.id.sendTV})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelTV) {
            this.dismiss();
        } else if (id == R.id.sendTV) {
            send(emailInput.getText().toString().trim());
        }
    }

    public abstract void send(String email);
}
