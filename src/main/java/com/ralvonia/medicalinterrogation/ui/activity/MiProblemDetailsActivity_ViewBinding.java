/*
 * Connects MiProblemDetailsActivity's annotated fields to views in its layout and routes clicks on
 * the back view to handleBack. The constructor looks up each view by id under a root view, which
 * is the window decor view when none is given. unbind clears those fields and the click listener,
 * and may be called only once per binding.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.view.CountdownTextView;

public class MiProblemDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which makes any later unbind throw.
   */
  private MiProblemDetailsActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View backView;

  @UiThread
  public MiProblemDetailsActivity_ViewBinding(MiProblemDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiProblemDetailsActivity_ViewBinding(final MiProblemDetailsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the quoted field, when the id is absent under source or the
    // view has another type.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.tipsCTV = Utils.findRequiredViewAsType(source, R.id.tipsCTV, "field 'tipsCTV'", CountdownTextView.class);
    target.consultationDoctorTV = Utils.findRequiredViewAsType(source, R.id.consultationDoctorTV, "field 'consultationDoctorTV'", TextView.class);
    target.visitingPersonNameTV = Utils.findRequiredViewAsType(source, R.id.visitingPersonNameTV, "field 'visitingPersonNameTV'", TextView.class);
    target.visitingPersonSexTV = Utils.findRequiredViewAsType(source, R.id.visitingPersonSexTV, "field 'visitingPersonSexTV'", TextView.class);
    target.visitingPersonAgeTV = Utils.findRequiredViewAsType(source, R.id.visitingPersonAgeTV, "field 'visitingPersonAgeTV'", TextView.class);
    target.treatmentTimeTV = Utils.findRequiredViewAsType(source, R.id.treatmentTimeTV, "field 'treatmentTimeTV'", TextView.class);
    target.conditionDescriptionTV = Utils.findRequiredViewAsType(source, R.id.conditionDescriptionTV, "field 'conditionDescriptionTV'", TextView.class);
    target.bottomContainerFL = Utils.findRequiredViewAsType(source, R.id.bottomContainerFL, "field 'bottomContainerFL'", FrameLayout.class);
    target.conditionDesRV = Utils.findRequiredViewAsType(source, R.id.conditionDesRV, "field 'conditionDesRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backRL, "method 'handleBack'");
    backView = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // fast double tap calls handleBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiProblemDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.tipsCTV = null;
    target.consultationDoctorTV = null;
    target.visitingPersonNameTV = null;
    target.visitingPersonSexTV = null;
    target.visitingPersonAgeTV = null;
    target.treatmentTimeTV = null;
    target.conditionDescriptionTV = null;
    target.bottomContainerFL = null;
    target.conditionDesRV = null;

    // Removing the listener drops the back view's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
