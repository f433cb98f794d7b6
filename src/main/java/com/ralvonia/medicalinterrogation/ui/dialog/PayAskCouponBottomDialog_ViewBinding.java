/*
 * Fills the five view fields of PayAskCouponBottomDialog from its window and routes clicks on the
 * none-coupon row to bottomNoneDiscountRLClicked(). The dialog's annotations use R2 ids while this
 * class looks views up by R ids, so both sets must name the same views. Binding must happen before
 * show(), which uses listRv and noneDiscountCB directly. unbind() nulls the fields and the row's
 * listener, and it throws on a second call.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class PayAskCouponBottomDialog_ViewBinding implements Unbinder {
  private PayAskCouponBottomDialog target;

  private View bottomNoneDiscountRLView;

  @UiThread
  public PayAskCouponBottomDialog_ViewBinding(PayAskCouponBottomDialog target) {
    // Looks up views under the window's decor view, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayAskCouponBottomDialog_ViewBinding(final PayAskCouponBottomDialog target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.listRv = Utils.findRequiredViewAsType(source, R.id.listRv, "field 'listRv'", RecyclerView.class);
    target.noneDiscountTV = Utils.findRequiredViewAsType(source, R.id.noneDiscountTV, "field 'noneDiscountTV'", TextView.class);
    target.noneDiscountCB = Utils.findRequiredViewAsType(source, R.id.noneDiscountCB, "field 'noneDiscountCB'", CheckBox.class);
    // The same view serves as the bottomNoneDiscountRL field and as the click source, so it is
    // looked up once and castView checks its type.
    view = Utils.findRequiredView(source, R.id.bottomNoneDiscountRL, "field 'bottomNoneDiscountRL' and method 'bottomNoneDiscountRLClicked'");
    target.bottomNoneDiscountRL = Utils.castView(view, R.id.bottomNoneDiscountRL, "field 'bottomNoneDiscountRL'", RelativeLayout.class);
    bottomNoneDiscountRLView = view;
    // Debounced, so a double tap on the row clears the choice and dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bottomNoneDiscountRLClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled first, so any later unbind() throws instead of
    // clearing twice.
    PayAskCouponBottomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.listRv = null;
    target.noneDiscountTV = null;
    target.noneDiscountCB = null;
    target.bottomNoneDiscountRL = null;

    // Removing the listener drops the anonymous class's hold on the dialog.
    bottomNoneDiscountRLView.setOnClickListener(null);
    bottomNoneDiscountRLView = null;
  }
}
