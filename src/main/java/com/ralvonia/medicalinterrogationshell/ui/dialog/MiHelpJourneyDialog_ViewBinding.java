/*
 * Connects MiHelpJourneyDialog to its content. It fills the recycler-view field and makes the
 * close icon call dismiss(). It can bind from an explicit root view or from the dialog's own
 * window. unbind() clears the field and listener and may run only once.
 */
package com.ralvonia.medicalinterrogationshell.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;

public class MiHelpJourneyDialog_ViewBinding implements Unbinder {
    private MiHelpJourneyDialog target;

    private View closeView;

    /**
     * Uses the window's decor view as the search root, so the dialog's content must already be set
     * before this constructor runs.
     */
    @UiThread
    public MiHelpJourneyDialog_ViewBinding(MiHelpJourneyDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MiHelpJourneyDialog_ViewBinding(final MiHelpJourneyDialog target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // findRequiredView fails at bind time if the close icon id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.closeIV, "method 'dismiss'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MiHelpJourneyDialog target = this.target;
        // A second call throws, because the target is cleared before the field is reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
