/*
 * Binds the fragment's views for ButterKnife. The constructor looks up each required view in
 * source by id, assigns it to the matching fragment field and attaches a debounced click on
 * selectPatientTV that calls selectPatient. unbind reverses this: it nulls every field and removes
 * the click listener. A second unbind call throws.
 */
package com.ralvonia.medicalinterrogationshell.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.view.MiPrescriptionTextLineView;

public class PrescriptionComplianceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private PrescriptionComplianceFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment field is nulled.
   */
  private View selectPatientView;

  @UiThread
  public PrescriptionComplianceFragment_ViewBinding(final PrescriptionComplianceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class; the quoted field name appears in that message.
    target.titleNameLL = Utils.findRequiredViewAsType(source, R.id.titleNameLL, "field 'titleNameLL'", LinearLayout.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.titleNameTv, "field 'titleNameTv'", TextView.class);
    target.prescriptionIdTV = Utils.findRequiredViewAsType(source, R.id.prescriptionIdTV, "field 'prescriptionIdTV'", TextView.class);
    target.prescriptionTimeTV = Utils.findRequiredViewAsType(source, R.id.prescriptionTimeTV, "field 'prescriptionTimeTV'", TextView.class);
    target.PTLVNameSex = Utils.findRequiredViewAsType(source, R.id.PTLVNameSex, "field 'PTLVNameSex'", MiPrescriptionTextLineView.class);
    target.PTLVAgeRoom = Utils.findRequiredViewAsType(source, R.id.PTLVAgeRoom, "field 'PTLVAgeRoom'", MiPrescriptionTextLineView.class);
    target.PTLVDoctorMoney = Utils.findRequiredViewAsType(source, R.id.PTLVDoctorMoney, "field 'PTLVDoctorMoney'", MiPrescriptionTextLineView.class);
    target.PTLVVerifySend = Utils.findRequiredViewAsType(source, R.id.PTLVVerifySend, "field 'PTLVVerifySend'", MiPrescriptionTextLineView.class);
    target.clinicTv = Utils.findRequiredViewAsType(source, R.id.clinicTv, "field 'clinicTv'", TextView.class);
    target.prescribeRV = Utils.findRequiredViewAsType(source, R.id.prescribeRV, "field 'prescribeRV'", RecyclerView.class);
    target.stateIV = Utils.findRequiredViewAsType(source, R.id.stateIV, "field 'stateIV'", ImageView.class);
    target.hospitalIV = Utils.findRequiredViewAsType(source, R.id.hospitalIV, "field 'hospitalIV'", ImageView.class);
    // Looked up once and cast separately because the same view backs both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.selectPatientTV, "field 'selectPatientTV' and method 'selectPatient'");
    target.selectPatientTV = Utils.castView(view, R.id.selectPatientTV, "field 'selectPatientTV'", TextView.class);
    selectPatientView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so the selector
    // is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPatient();
      }
    });
    target.validityPeriodTV = Utils.findRequiredViewAsType(source, R.id.validityPeriodTV, "field 'validityPeriodTV'", TextView.class);
    target.precriptionTipsLL = Utils.findRequiredViewAsType(source, R.id.precriptionTipsLL, "field 'precriptionTipsLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionComplianceFragment target = this.target;
    // Cleared before the fields are nulled, so a second call fails here instead of nulling a
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleNameLL = null;
    target.titleNameTv = null;
    target.prescriptionIdTV = null;
    target.prescriptionTimeTV = null;
    target.PTLVNameSex = null;
    target.PTLVAgeRoom = null;
    target.PTLVDoctorMoney = null;
    target.PTLVVerifySend = null;
    target.clinicTv = null;
    target.prescribeRV = null;
    target.stateIV = null;
    target.hospitalIV = null;
    target.selectPatientTV = null;
    target.validityPeriodTV = null;
    target.precriptionTipsLL = null;

    // Removing the listener stops the view from keeping a reference to the fragment through the
    // anonymous click handler.
    selectPatientView.setOnClickListener(null);
    selectPatientView = null;
  }
}
