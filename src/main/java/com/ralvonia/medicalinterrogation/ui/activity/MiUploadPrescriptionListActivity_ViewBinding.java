/*
 * Generated ButterKnife binding for the upload activity. The constructor finds each required view
 * in the given root, assigns the activity's fields and installs debounced click listeners that
 * call back, inspect, selectHospital and saveAndSend. The clicked views are kept in fields so that
 * unbind can remove their listeners and clear every reference it set.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.view.UploadImageGridViewInScrollView;

public class MiUploadPrescriptionListActivity_ViewBinding implements Unbinder {
  private MiUploadPrescriptionListActivity target;

  private View backRLView;
  private View inspectLLView;
  private View selectHospitalLLView;
  private View saveAndSendTVView;

  @UiThread
  public MiUploadPrescriptionListActivity_ViewBinding(
      MiUploadPrescriptionListActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiUploadPrescriptionListActivity_ViewBinding(
      final MiUploadPrescriptionListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // or method in the error.
    target.imageGV = Utils.findRequiredViewAsType(source, R.id.imageGV, "field 'imageGV'", UploadImageGridViewInScrollView.class);
    view = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'back'");
    target.backRL = Utils.castView(view, R.id.backRL, "field 'backRL'", RelativeLayout.class);
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.inspectionTV = Utils.findRequiredViewAsType(source, R.id.inspectionTV, "field 'inspectionTV'", TextView.class);
    target.hospitalNameTV = Utils.findRequiredViewAsType(source, R.id.hospitalNameTV, "field 'hospitalNameTV'", TextView.class);
    // inspectLL has no field in the activity, so the view is kept here only to remove its listener
    // later.
    view = Utils.findRequiredView(source, R.id.inspectLL, "method 'inspect'");
    inspectLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inspect();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectHospitalLL, "method 'selectHospital'");
    selectHospitalLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHospital();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveAndSendTV, "method 'saveAndSend'");
    saveAndSendTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAndSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiUploadPrescriptionListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGV = null;
    target.backRL = null;
    target.titleTV = null;
    target.inspectionTV = null;
    target.hospitalNameTV = null;

    backRLView.setOnClickListener(null);
    backRLView = null;
    inspectLLView.setOnClickListener(null);
    inspectLLView = null;
    selectHospitalLLView.setOnClickListener(null);
    selectHospitalLLView = null;
    saveAndSendTVView.setOnClickListener(null);
    saveAndSendTVView = null;
  }
}
