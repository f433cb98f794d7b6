/*
 * Shows a fixed information layout as a full-width bottom dialog that closes when its close text
 * is tapped.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.ralvonia.medicalinterrogation.R;

/**
 * 服务保障说明：从底部弹出，点"我知道了"关闭
 */
public class ServicesDialog extends BaseDialog {

    public ServicesDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_dialog_services;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.servicesCloseTV).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void applyBottomLayout(int layoutId) {
        // Replaces the base bottom layout: the window is anchored at the bottom, full width and as
        // tall as its content; with no window, nothing changes.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
