/*
 * Connects a CouponHistoryActivity to its views. The constructor looks up each required view by id
 * under a root view and stores the typed ones in the activity's fields. It also routes clicks on
 * five views to the activity's single onViewClicked handler through debouncing listeners. The
 * clickable views are kept in this object's own fields too, so unbind can detach their listeners
 * after clearing the activity's fields. A binding can be unbound once; a second call throws.
 */
package com.ralvonia.coupon.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class CouponHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private CouponHistoryActivity target;

  /**
   * Clickable views are kept here as well as in the activity, because backRL and validateTV have
   * no activity field yet still need their listeners removed in unbind.
   */
  private View viewShopCouponTV;

  private View viewAskCouponTV;

  private View viewCouponRuleLL;

  private View viewBackRL;

  private View viewValidateTV;

  @UiThread
  public CouponHistoryActivity_ViewBinding(CouponHistoryActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponHistoryActivity_ViewBinding(final CouponHistoryActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: the view is found once, cast for the activity field where
    // there is one, then remembered for unbind.
    View view;
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
    // The description text names the field and method, and is what the failure message reports if
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, com.ralvonia.doctor.R.id.shopCouponTV, "field 'shopCouponTV' and method 'onViewClicked'");
    target.shopCouponTV = Utils.castView(view, com.ralvonia.doctor.R.id.shopCouponTV, "field 'shopCouponTV'", TextView.class);
    viewShopCouponTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same handler; the activity tells them apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.doctor.R.id.askCouponTV, "field 'askCouponTV' and method 'onViewClicked'");
    target.askCouponTV = Utils.castView(view, com.ralvonia.doctor.R.id.askCouponTV, "field 'askCouponTV'", TextView.class);
    viewAskCouponTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.doctor.R.id.couponRuleLL, "field 'couponRuleLL' and method 'onViewClicked'");
    target.couponRuleLL = Utils.castView(view, com.ralvonia.doctor.R.id.couponRuleLL, "field 'couponRuleLL'", LinearLayout.class);
    viewCouponRuleLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fragmentContainerFL = Utils.findRequiredViewAsType(source, com.ralvonia.doctor.R.id.fragmentContainerFL, "field 'fragmentContainerFL'", FrameLayout.class);
    view = Utils.findRequiredView(source, com.norletia.im.R.id.backRL, "method 'onViewClicked'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.doctor.R.id.validateTV, "method 'onViewClicked'");
    viewValidateTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponHistoryActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the view
    // fields already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.shopCouponTV = null;
    target.askCouponTV = null;
    target.couponRuleLL = null;
    target.fragmentContainerFL = null;

    // Removing the listeners stops the views from holding the anonymous listeners, and through
    // them the activity, after unbinding.
    viewShopCouponTV.setOnClickListener(null);
    viewShopCouponTV = null;
    viewAskCouponTV.setOnClickListener(null);
    viewAskCouponTV = null;
    viewCouponRuleLL.setOnClickListener(null);
    viewCouponRuleLL = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewValidateTV.setOnClickListener(null);
    viewValidateTV = null;
  }
}
