/*
 * Binds the views of a HealthRecordActivity into its fields and sends clicks on four of them
 * (patient info container, health info, electronic medical record, commit button) to the
 * activity's onClick(View). Construction looks up each view by id under a source view, and fails
 * if a required view is absent or has the wrong type. Those four clickable views are also kept
 * here, so unbind can detach their listeners after clearing the activity's fields. unbind may run
 * only once.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class HealthRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings as already cleared, which unbind checks before doing
   * anything.
   */
  private HealthRecordActivity target;

  /**
   * The four clickable views are kept here as well as in the activity, so unbind can still reach
   * them after the activity's fields are nulled.
   */
  private View viewPatientInfoContainer;

  private View viewHealthInfoTV;

  private View viewElectronicMedicalRecordTV;

  private View viewCommitBTN;

  @UiThread
  public HealthRecordActivity_ViewBinding(HealthRecordActivity target) {
    // Using the decor view as the source searches the whole window, so the activity's content view
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthRecordActivity_ViewBinding(final HealthRecordActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message that is raised when the id is not found
    // under source.
    view = Utils.findRequiredView(source, R.id.patientInfoContainer, "field 'patientInfoContainer' and method 'onClick'");
    target.patientInfoContainer = view;
    viewPatientInfoContainer = view;
    // ButterKnife's debouncing listener drops a click that arrives before an earlier debounced
    // click has been processed, so quick double taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.switchContainer = Utils.findRequiredView(source, R.id.switchContainer, "field 'switchContainer'");
    target.fragmentContainer = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.patientNameTV = Utils.findRequiredViewAsType(source, R.id.patientNameTV, "field 'patientNameTV'", TextView.class);
    target.patientSexAndAgeTV = Utils.findRequiredViewAsType(source, R.id.patientSexAndAgeTV, "field 'patientSexAndAgeTV'", TextView.class);
    target.relationshipTV = Utils.findRequiredViewAsType(source, R.id.relationshipTV, "field 'relationshipTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.healthInfoTV, "field 'healthInfoTV' and method 'onClick'");
    // castView checks the found view against TextView and names the field in the error if the type
    // does not match.
    target.healthInfoTV = Utils.castView(view, R.id.healthInfoTV, "field 'healthInfoTV'", TextView.class);
    viewHealthInfoTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.electronicMedicalRecordTV, "field 'electronicMedicalRecordTV' and method 'onClick'");
    target.electronicMedicalRecordTV = Utils.castView(view, R.id.electronicMedicalRecordTV, "field 'electronicMedicalRecordTV'", TextView.class);
    viewElectronicMedicalRecordTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.healthTipTV = Utils.findRequiredView(source, R.id.healthTipTV, "field 'healthTipTV'");
    target.emptyIV = Utils.findRequiredViewAsType(source, R.id.emptyIV, "field 'emptyIV'", ImageView.class);
    target.emptyTV = Utils.findRequiredViewAsType(source, R.id.emptyTV, "field 'emptyTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commitBTN, "field 'commitBTN' and method 'onClick'");
    target.commitBTN = Utils.castView(view, R.id.commitBTN, "field 'commitBTN'", Button.class);
    viewCommitBTN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthRecordActivity target = this.target;
    // A second call throws here instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientInfoContainer = null;
    target.switchContainer = null;
    target.fragmentContainer = null;
    target.patientNameTV = null;
    target.patientSexAndAgeTV = null;
    target.relationshipTV = null;
    target.healthInfoTV = null;
    target.electronicMedicalRecordTV = null;
    target.emptyView = null;
    target.healthTipTV = null;
    target.emptyIV = null;
    target.emptyTV = null;
    target.commitBTN = null;

    // The anonymous listeners capture the activity, so clearing them stops these views from
    // keeping it reachable after unbinding.
    viewPatientInfoContainer.setOnClickListener(null);
    viewPatientInfoContainer = null;
    viewHealthInfoTV.setOnClickListener(null);
    viewHealthInfoTV = null;
    viewElectronicMedicalRecordTV.setOnClickListener(null);
    viewElectronicMedicalRecordTV = null;
    viewCommitBTN.setOnClickListener(null);
    viewCommitBTN = null;
  }
}
