/*
 * Links the consultAgainTV view in the evaluation fragment's layout to handleConsultAgainTV
 * through a debouncing click listener, and detaches it in unbind, which may be called only once.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiEvaluationDoctorFragment_ViewBinding implements Unbinder {
  private MiEvaluationDoctorFragment target;

  private View consultAgainView;

  @UiThread
  public MiEvaluationDoctorFragment_ViewBinding(final MiEvaluationDoctorFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.consultAgainTV, "method 'handleConsultAgainTV'");
    consultAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleConsultAgainTV();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener stops later clicks from reaching the released fragment.
    consultAgainView.setOnClickListener(null);
    consultAgainView = null;
  }
}
