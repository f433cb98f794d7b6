/*
 * Connects HealthProductsActivity's view fields and click handlers to views found under a root
 * view, and undoes that on unbind. The one-argument constructor uses the activity window's decor
 * view as the root. The two-argument constructor looks up the tips text, the list, the total text
 * and the two clickable views, and fails if any of them is missing.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class HealthProductsActivity_ViewBinding implements Unbinder {
  private HealthProductsActivity target;

  private View rlSecurityView;
  private View btnConfirmPayView;

  @UiThread
  public HealthProductsActivity_ViewBinding(HealthProductsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthProductsActivity_ViewBinding(final HealthProductsActivity target, View source) {
    this.target = target;

    View view;
    target.tvHealthProductsTips = Utils.findRequiredViewAsType(source, R.id.tv_health_products_tips, "field 'tvHealthProductsTips'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_security, "method 'onRlSecurityClicked'");
    rlSecurityView = view;
    // Debouncing listeners forward clicks to the activity's handlers and filter out rapid repeat
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlSecurityClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "method 'onBtnConfirmPayClicked'");
    btnConfirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmPayClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthProductsActivity target = this.target;
    // Unbinding works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHealthProductsTips = null;
    target.recyclerview = null;
    target.tvRmb = null;

    // The listeners are removed so the views stop holding references back to the activity.
    rlSecurityView.setOnClickListener(null);
    rlSecurityView = null;
    btnConfirmPayView.setOnClickListener(null);
    btnConfirmPayView = null;
  }
}
