/*
 * Connects MiPrefectHealthInfoActivity to its layout: the three header text views and the fragment
 * container are looked up by id and assigned. The save view gets a debouncing click handler that
 * calls saveTV. unbind clears these fields and the listener and may run only once.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiPrefectHealthInfoActivity_ViewBinding implements Unbinder {
    private MiPrefectHealthInfoActivity target;

    private View saveView;

    @UiThread
    public MiPrefectHealthInfoActivity_ViewBinding(MiPrefectHealthInfoActivity target) {
        // Searches from the window's decor view, so every id in the activity layout can be
        // reached.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MiPrefectHealthInfoActivity_ViewBinding(final MiPrefectHealthInfoActivity target, View source) {
        this.target = target;

        View view;
        target.patientNameTV = Utils.findRequiredViewAsType(source, R.id.patientNameTV, "field 'patientNameTV'", TextView.class);
        target.patientSexAndAgeTV = Utils.findRequiredViewAsType(source, R.id.patientSexAndAgeTV, "field 'patientSexAndAgeTV'", TextView.class);
        target.relationshipTV = Utils.findRequiredViewAsType(source, R.id.relationshipTV, "field 'relationshipTV'", TextView.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        // The save view has no activity field; it is kept here only so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.saveTV, "method 'saveTV'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveTV();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MiPrefectHealthInfoActivity target = this.target;
        // Throws on a repeated call, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.patientNameTV = null;
        target.patientSexAndAgeTV = null;
        target.relationshipTV = null;
        target.fragmentContainer = null;

        // Detaching the listener drops the handler's reference to the activity.
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
