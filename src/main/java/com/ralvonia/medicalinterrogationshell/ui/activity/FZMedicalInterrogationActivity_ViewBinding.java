/*
 * Extends the base class's binding. The base constructor first binds its own views from the same
 * source; then each of the two tiles gets a click listener that calls startDoctorListActivity or
 * startFreeAskActivity. unbind clears this level's target and listeners before handing over to the
 * base unbind.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;

public class FZMedicalInterrogationActivity_ViewBinding extends DoctorDepartmentSortActivity_ViewBinding {
  /**
   * Held apart from the base binding's target so that this level can detect a repeated unbind on
   * its own.
   */
  private FZMedicalInterrogationActivity target;

  private View expertsAskView;

  private View fastAskView;

  @UiThread
  public FZMedicalInterrogationActivity_ViewBinding(FZMedicalInterrogationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FZMedicalInterrogationActivity_ViewBinding(FZMedicalInterrogationActivity target, View source) {
    // Runs first, so a layout missing any view the base class requires fails before these click
    // bindings are made.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.expertsAskContainerRL, "method 'startDoctorListActivity'");
    expertsAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDoctorListActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.fastAskContainerRL, "method 'startFreeAskActivity'");
    fastAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFreeAskActivity();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call before super.unbind runs, so the base bindings are never cleared
    // twice through this path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    expertsAskView.setOnClickListener(null);
    expertsAskView = null;
    fastAskView.setOnClickListener(null);
    fastAskView = null;

    // Called last, after this level's listeners have been removed.
    super.unbind();
  }
}
