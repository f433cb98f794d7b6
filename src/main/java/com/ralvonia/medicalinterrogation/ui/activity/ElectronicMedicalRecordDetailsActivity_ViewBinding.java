/*
 * Wires the detail activity's annotated fields and click handlers to views found under a root
 * view, and undoes this on unbind. The one-argument constructor uses the activity's window decor
 * view as that root. Each field lookup is a required lookup, so a missing view or one of the wrong
 * type fails at bind time. The two clickable views are kept here so unbind can detach their
 * listeners. After unbind the target is cleared, and a second unbind throws.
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

public class ElectronicMedicalRecordDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it both as the guard against a second
   * call and to reach the fields it nulls.
   */
  private ElectronicMedicalRecordDetailsActivity target;

  private View backView;
  private View sendEmailView;

  @UiThread
  public ElectronicMedicalRecordDetailsActivity_ViewBinding(
          ElectronicMedicalRecordDetailsActivity target) {
    // Binding against the decor view lets lookups find any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectronicMedicalRecordDetailsActivity_ViewBinding(
          final ElectronicMedicalRecordDetailsActivity target, View source) {
    this.target = target;

    // Reused for each click target, and also saved in its own field so unbind can reach it later.
    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'",
        TextView.class);
    target.recordIdTV = Utils.findRequiredViewAsType(source, R.id.recordIdTV, "field 'recordIdTV'",
        TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.sexTV = Utils.findRequiredViewAsType(source, R.id.sexTV, "field 'sexTV'", TextView.class);
    target.ageTV = Utils.findRequiredViewAsType(source, R.id.ageTV, "field 'ageTV'", TextView.class);
    target.departmentTV = Utils.findRequiredViewAsType(source, R.id.departmentTV,
        "field 'departmentTV'", TextView.class);
    target.electronicMedicalRecordDetailRV = Utils.findRequiredViewAsType(source,
        R.id.electronicMedicalRecordDetailRV, "field 'electronicMedicalRecordDetailRV'",
        RecyclerView.class);
    target.doctorNameTV = Utils.findRequiredViewAsType(source, R.id.doctorNameTV,
        "field 'doctorNameTV'", TextView.class);
    target.prescriptionRV = Utils.findRequiredViewAsType(source, R.id.prescriptionRV,
        "field 'prescriptionRV'", RecyclerView.class);
    // The description string is used in the error ButterKnife raises if the view is missing.
    view = Utils.findRequiredView(source, R.id.backRL, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so back and sendEmail are not fired twice
    // by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.sendEmailTV, "method 'sendEmail'");
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectronicMedicalRecordDetailsActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail later on the nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.recordIdTV = null;
    target.timeTV = null;
    target.nameTV = null;
    target.sexTV = null;
    target.ageTV = null;
    target.departmentTV = null;
    target.electronicMedicalRecordDetailRV = null;
    target.doctorNameTV = null;
    target.prescriptionRV = null;

    // Removing the listeners drops the anonymous classes that hold the activity, and the fields
    // are then nulled.
    backView.setOnClickListener(null);
    backView = null;
    sendEmailView.setOnClickListener(null);
    sendEmailView = null;
  }
}
