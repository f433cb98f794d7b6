/*
 * Binds OrderSuccessActivity's two text views and wires the look-order and back views to lookOrder
 * and back through debouncing click listeners, using the decor view as the default lookup root.
 * unbind may run only once; it nulls the fields and removes both listeners.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class OrderSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which makes a second unbind throw.
   */
  private OrderSuccessActivity target;

  private View lookOrderView;

  private View backView;

  @UiThread
  public OrderSuccessActivity_ViewBinding(OrderSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSuccessActivity_ViewBinding(final OrderSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_info, "field 'mTvOrderInfo'", TextView.class);
    target.mTvOrderCustomerService = Utils.findRequiredViewAsType(source, R.id.tv_order_customer_service, "field 'mTvOrderCustomerService'", TextView.class);
    // Bound only for its click handler, so the activity has no field for it; lookOrderView keeps
    // it so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_look_order, "method 'lookOrder'");
    lookOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before clearing, so a repeated call hits the exception above.
    this.target = null;

    target.mTvOrderInfo = null;
    target.mTvOrderCustomerService = null;

    // The listeners captured the activity, so they are removed before the saved views are dropped.
    lookOrderView.setOnClickListener(null);
    lookOrderView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
