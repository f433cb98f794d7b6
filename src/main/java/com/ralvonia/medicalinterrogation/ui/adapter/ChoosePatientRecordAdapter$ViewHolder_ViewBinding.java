/*
 * Binds the seven views of one patient-record row into the fields of a
 * ChoosePatientRecordAdapter.ViewHolder and clears them again on unbind. Each lookup searches the
 * row's view by id and fails at bind time if the view is missing or of another type, naming the
 * field in the message. No click listeners are set here, because the holder attaches its own.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class ChoosePatientRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null so that a second call throws.
     */
    private ChoosePatientRecordAdapter.ViewHolder holder;

    @UiThread
    public ChoosePatientRecordAdapter$ViewHolder_ViewBinding(ChoosePatientRecordAdapter.ViewHolder holder, View view) {
        this.holder = holder;

        holder.patientNameTV = Utils.findRequiredViewAsType(view, R.id.patientNameTV, "field 'patientNameTV'",
                TextView.class);
        holder.patientSexAndAgeTV = Utils.findRequiredViewAsType(view, R.id.patientSexAndAgeTV, "field " +
                "'patientSexAndAgeTV'", TextView.class);
        holder.relationshipTV = Utils.findRequiredViewAsType(view, R.id.relationshipTV, "field 'relationshipTV'",
                TextView.class);
        holder.defaultTV = Utils.findRequiredViewAsType(view, R.id.defaultTV, "field 'defaultTV'", TextView.class);
        holder.defaultPatientIV = Utils.findRequiredViewAsType(view, R.id.defaultPatientIV, "field " +
                "'defaultPatientIV'", ImageView.class);
        holder.defaultPatientTV = Utils.findRequiredViewAsType(view, R.id.defaultPatientTV, "field " +
                "'defaultPatientTV'", TextView.class);
        holder.editRecordTV = Utils.findRequiredViewAsType(view, R.id.editRecordTV, "field 'editRecordTV'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoosePatientRecordAdapter.ViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        // Nulling the fields stops the holder from keeping the row's views.
        target.patientNameTV = null;
        target.patientSexAndAgeTV = null;
        target.relationshipTV = null;
        target.defaultTV = null;
        target.defaultPatientIV = null;
        target.defaultPatientTV = null;
        target.editRecordTV = null;
    }
}
