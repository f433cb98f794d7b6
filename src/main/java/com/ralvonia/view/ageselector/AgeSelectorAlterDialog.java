/*
 * Static helper that builds an AgeSelectorDialog, shows it immediately and returns it so the
 * caller can keep or dismiss it.
 */
package com.ralvonia.view.ageselector;

import android.content.Context;

/**
 * Opens the age selector at the current age.
 */
public class AgeSelectorAlterDialog {

    private AgeSelectorAlterDialog() {
    }

    public static AgeSelectorDialog show(Context context, int age, AgeSelectorDialog.DialogCallBack callBack) {
        AgeSelectorDialog dialog = new AgeSelectorDialog(context, age, callBack);
        dialog.show();
        return dialog;
    }
}
