/*
 * Connects FZConsultPrescriptActivity's annotated fields and its back-click handler to views in a
 * layout, and later releases them. Construction looks up each field's view by id, casts it to the
 * field's type, and then routes clicks on the backRL view to handleBack. unbind reverses all of
 * this and may be called only once.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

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

import com.ralvonia.medicalinterrogationshell.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FZConsultPrescriptActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which also marks the bindings as cleared.
   */
  private FZConsultPrescriptActivity target;

  /**
   * Kept so that unbind can detach the click listener from the backRL view.
   */
  private View backView;

  @UiThread
  public FZConsultPrescriptActivity_ViewBinding(FZConsultPrescriptActivity target) {
    // Uses the window's decor view as the root, so every id is searched for in the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FZConsultPrescriptActivity_ViewBinding(FZConsultPrescriptActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the named type;
    // the quoted string only names the field in that error.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'backIV'", ImageView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
    target.visitTypeTV = Utils.findRequiredViewAsType(source, R.id.visitTypeTV, "field 'visitTypeTV'", TextView.class);
    target.visitingPersonLL = Utils.findRequiredViewAsType(source, R.id.visitingPersonLL, "field 'visitingPersonLL'", LinearLayout.class);
    target.visitingPersonTV = Utils.findRequiredViewAsType(source, R.id.visitingPersonTV, "field 'visitingPersonTV'", TextView.class);
    target.headerIV = Utils.findRequiredViewAsType(source, R.id.headerIV, "field 'headerIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.departmentTV = Utils.findRequiredViewAsType(source, R.id.departmentTV, "field 'departmentTV'", TextView.class);
    target.hospitalNameTV = Utils.findRequiredViewAsType(source, R.id.hospitalNameTV, "field 'hospitalNameTV'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.allPrescriptionRV = Utils.findRequiredViewAsType(source, R.id.allPrescriptionRV, "field 'allPrescriptionRV'", RecyclerView.class);
    // backRL is only a click source with no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.backRL, "method 'handleBack'");
    backView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls handleBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FZConsultPrescriptActivity target = this.target;
    // A second unbind throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, any code that reads them after unbind gets null instead of a
    // view.
    target.titleTV = null;
    target.backIV = null;
    target.dateTV = null;
    target.visitTypeTV = null;
    target.visitingPersonLL = null;
    target.visitingPersonTV = null;
    target.headerIV = null;
    target.nameTV = null;
    target.departmentTV = null;
    target.hospitalNameTV = null;
    target.smartRefreshLayout = null;
    target.allPrescriptionRV = null;

    // Removes the listener so the back view no longer holds a reference to the activity through
    // it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
