/*
 * Connects the activity's annotated fields to views found by id and routes clicks on the back area
 * to the activity's back method. Construction does all the lookups at once, and unbind reverses
 * them by clearing every field and the click listener. The binding must be built after the
 * activity's layout is set, and unbind may run only once.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class PatientUploadedInformationDetailsActivity_ViewBinding implements Unbinder {
    private PatientUploadedInformationDetailsActivity target;

    private View backView;

    @UiThread
    public PatientUploadedInformationDetailsActivity_ViewBinding(PatientUploadedInformationDetailsActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PatientUploadedInformationDetailsActivity_ViewBinding(final PatientUploadedInformationDetailsActivity target,
                                                                 View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field when the id is missing or the view is not a
        // TextView.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'",
                TextView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'",
                TextView.class);
        target.createTimeTV = Utils.findRequiredViewAsType(source, R.id.createTimeTV, "field 'createTimeTV'",
                TextView.class);
        target.sexTV = Utils.findRequiredViewAsType(source, R.id.sexTV, "field 'sexTV'",
                TextView.class);
        target.ageTV = Utils.findRequiredViewAsType(source, R.id.ageTV, "field 'ageTV'",
                TextView.class);
        target.patientUploadInfoRV = Utils.findRequiredViewAsType(source,
                R.id.patientUploadInfoRV, "field 'patientUploadInfoRV'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.backRL, "method 'back'");
        // Kept so unbind can remove the listener later.
        backView = view;
        // The debouncing listener ignores further clicks that arrive before the current one has
        // been handled, so back runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PatientUploadedInformationDetailsActivity target = this.target;
        // A second unbind throws because target was already cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.nameTV = null;
        target.createTimeTV = null;
        target.sexTV = null;
        target.ageTV = null;
        target.patientUploadInfoRV = null;

        // Removes the listener so the view no longer keeps a reference to the activity through the
        // click callback.
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
