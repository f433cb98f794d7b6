package com.ralvonia.doctor.versionupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.doctor.R;

/**
 * 新版本提示：标题、版本号、更新说明；强制更新时不能关闭
 */
public abstract class UpdateNewDialog extends Dialog {

    private final String title;
    private final String description;
    private final String versionName;
    private final boolean isMandatory;

    public UpdateNewDialog(Context context, String title, String description, String versionName, boolean isMandatory) {
        super(context);
        this.title = title;
        this.description = description;
        this.versionName = versionName;
        this.isMandatory = isMandatory;
    }

    /**
     * 点了立即更新
     */
    public abstract void downloadApk(Dialog dialog);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_new);
        setCancelable(!isMandatory);
        setCanceledOnTouchOutside(!isMandatory);
        ((TextView) findViewById(R.id.updateTitleTV)).setText(title);
        ((TextView) findViewById(R.id.updateVersionTV)).setText("v " + versionName);
        ((TextView) findViewById(R.id.updateDescTV)).setText(description);
        View later = findViewById(R.id.updateLaterTV);
        later.setVisibility(isMandatory ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> dismiss());
        findViewById(R.id.updateNowTV).setOnClickListener(v -> downloadApk(UpdateNewDialog.this));
    }
}
