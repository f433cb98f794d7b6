/*
 * Full-screen dialog in its own style that cannot be cancelled. Tapping its image sets the
 * session's show-conversation-end flag to false and closes the dialog. Back presses still reach
 * onBackPressed, which runs the default handling and then notifies the listener passed to the
 * constructor.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.utils.MiSession;

public class MiShowOnceDialog extends BaseDialog {

    private BackPressListener backPressListener;

    public MiShowOnceDialog(@NonNull Context context, BackPressListener backPressListener) {
        super(context, R.style.mi_ShowOnceDialog);
        this.backPressListener = backPressListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_dialog_show_once;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setCancelable(false);

        findViewById(R.id.miShowOnceIV).setOnClickListener(v -> {
            // The session flag is cleared before dismissing, so the tap itself is what records the
            // change.
            MiSession.getSession().setShowConversationEnd(false);
            dismiss();
        });
    }

    @Override
    protected void applyWindowLayout(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Overrides the base window layout to fill the screen in both directions; gravity still
        // comes from the caller.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The listener is called without a null check, so the constructor must receive one.
        backPressListener.onBackPress();
    }

    public interface BackPressListener {
        void onBackPress();
    }
}
