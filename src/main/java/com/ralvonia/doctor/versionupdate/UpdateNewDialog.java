/*
 * Abstract dialog announcing a new version. Subclasses supply downloadApk(), which the update-now
 * button calls with this dialog, so the subclass decides whether to dismiss. Texts are stored in
 * the constructor and applied in onCreate() after the layout is inflated.
 */
package com.ralvonia.doctor.versionupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvonia.doctor.R;

/**
 * 新版本提示：标题、版本号和更新说明；“立即更新”调用 downloadApk，强制更新时没有“以后再说”且不能取消
 */
public abstract class UpdateNewDialog extends Dialog {

    private String title;
    private String description;
    private String versionName;
    private boolean mandatory;

    public UpdateNewDialog(Context context, String title, String description, String versionName, boolean mandatory) {
        super(context);
        this.title = title;
        this.description = description;
        this.versionName = versionName;
        this.mandatory = mandatory;
        // Window features must be requested before the content view is set. That happens in
        // onCreate, so this call has to stay in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A mandatory dialog ignores the back key. Outside taps never close it in either mode.
        setCancelable(!mandatory);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_new);
        ((TextView) findViewById(R.id.update_title_tv)).setText(title);
        ((TextView) findViewById(R.id.update_version_tv)).setText(versionName);
        ((TextView) findViewById(R.id.update_description_tv)).setText(description);
        Button laterBT = (Button) findViewById(R.id.update_later_bt);
        // Hidden in mandatory mode, leaving the update button as the only action.
        laterBT.setVisibility(mandatory ? View.GONE : View.VISIBLE);
        laterBT.setOnClickListener(v -> dismiss());
        findViewById(R.id.update_now_bt).setOnClickListener(v -> downloadApk(UpdateNewDialog.this));
    }

    /**
     * 立即更新
     */
    public abstract void downloadApk(Dialog dialog);
}
