/*
 * Binds FZMutSubUseMedicinalActivity's annotated fields to views by id and routes clicks on the
 * miBackIV view to backIVClick. unbind nulls the fields and removes the listener, and it may run
 * only once.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FZMutSubUseMedicinalActivity_ViewBinding implements Unbinder {
  private FZMutSubUseMedicinalActivity target;

  /**
   * The same view as miBackIV, kept so that unbind can remove its click listener.
   */
  private View backView;

  @UiThread
  public FZMutSubUseMedicinalActivity_ViewBinding(FZMutSubUseMedicinalActivity target) {
    // Uses the window's decor view as the root, so ids are searched for in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FZMutSubUseMedicinalActivity_ViewBinding(FZMutSubUseMedicinalActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has the wrong type; the
    // string only names the field in that error.
    target.doctorSuggestTV = Utils.findRequiredViewAsType(source, R.id.doctorSuggestTV, "field 'doctorSuggestTV'", TextView.class);
    target.useMedicinalRV = Utils.findRequiredViewAsType(source, R.id.useMedicinalRV, "field 'useMedicinalRV'", RecyclerView.class);
    target.useMedicinalSRL = Utils.findRequiredViewAsType(source, R.id.useMedicinalSRL, "field 'useMedicinalSRL'", SmartRefreshLayout.class);
    target.miTitleTV = Utils.findRequiredViewAsType(source, R.id.miTitleTV, "field 'miTitleTV'", TextView.class);
    // miBackIV is both a field and a click source, so it is looked up once and then cast to
    // ImageView separately.
    view = Utils.findRequiredView(source, R.id.miBackIV, "field 'miBackIV' and method 'backIVClick'");
    target.miBackIV = Utils.castView(view, R.id.miBackIV, "field 'miBackIV'", ImageView.class);
    backView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a double tap calls backIVClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backIVClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FZMutSubUseMedicinalActivity target = this.target;
    // A second unbind throws instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorSuggestTV = null;
    target.useMedicinalRV = null;
    target.useMedicinalSRL = null;
    target.miTitleTV = null;
    target.miBackIV = null;

    // Detaches the listener so the back view no longer references the activity through it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
