/*
 * Connects the six view fields of ManagePatientRecordAdapter.ViewHolder to their views by id when
 * ButterKnife.bind runs in the holder's constructor. unbind sets every field to null and drops the
 * target, so the holder no longer keeps the views.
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

public class ManagePatientRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManagePatientRecordAdapter.ViewHolder target;

  @UiThread
  public ManagePatientRecordAdapter$ViewHolder_ViewBinding(
      ManagePatientRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source view or belongs to another view
    // type, so all six ids must be present there.
    target.patientNameTV = Utils.findRequiredViewAsType(source, R.id.patientNameTV, "field 'patientNameTV'", TextView.class);
    target.patientSexAndAgeTV = Utils.findRequiredViewAsType(source, R.id.patientSexAndAgeTV, "field 'patientSexAndAgeTV'", TextView.class);
    target.relationshipTV = Utils.findRequiredViewAsType(source, R.id.relationshipTV, "field 'relationshipTV'", TextView.class);
    target.defaultPatientIV = Utils.findRequiredViewAsType(source, R.id.defaultPatientIV, "field 'defaultPatientIV'", ImageView.class);
    target.defaultPatientTV = Utils.findRequiredViewAsType(source, R.id.defaultPatientTV, "field 'defaultPatientTV'", TextView.class);
    target.editRecordTV = Utils.findRequiredViewAsType(source, R.id.editRecordTV, "field 'editRecordTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagePatientRecordAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientNameTV = null;
    target.patientSexAndAgeTV = null;
    target.relationshipTV = null;
    target.defaultPatientIV = null;
    target.defaultPatientTV = null;
    target.editRecordTV = null;
  }
}
