package com.ralvonia.view;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home page's dialogs back until the page can show them (resumed and visible): a dialog
 * given to show() while it cannot waits, and showAll() shows the waiting ones in order.
 */
public class DialogManger {
    private static DialogManger instance;
    private final List<Dialog> waiting = new ArrayList<>();
    private boolean resumed;
    private boolean visible;

    private DialogManger() {
    }

    public static synchronized DialogManger getInstance() {
        if (instance == null) {
            instance = new DialogManger();
        }
        return instance;
    }

    public void setAllCanShow(boolean resumed, boolean visible) {
        this.resumed = resumed;
        this.visible = visible;
    }

    public boolean canShow() {
        return resumed && visible;
    }

    /**
     * Shows the dialog now if the page can show it, else keeps it for showAll.
     */
    public void show(Dialog dialog) {
        if (canShow()) {
            dialog.show();
        } else if (!waiting.contains(dialog)) {
            waiting.add(dialog);
        }
    }

    public void showAll() {
        if (!canShow()) {
            return;
        }
        List<Dialog> dialogs = new ArrayList<>(waiting);
        waiting.clear();
        for (Dialog dialog : dialogs) {
            try {
                dialog.show();
            } catch (RuntimeException e) {
                // its activity is gone
            }
        }
    }
}
