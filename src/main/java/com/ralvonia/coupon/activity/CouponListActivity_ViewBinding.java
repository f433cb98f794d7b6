/*
 * Connects a CouponListActivity to its layout. The constructor finds each required view by id
 * under a root view, fills the activity's typed fields, and attaches debouncing click listeners to
 * five views that all forward to onViewClicked. The clickable views are also kept here, so unbind
 * can strip their listeners after clearing the activity's fields. A binding can be unbound only
 * once.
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

public class CouponListActivity_ViewBinding implements Unbinder {
  private CouponListActivity target;

  /**
   * backRL and historyLL have no activity field, so these copies are the only way unbind can reach
   * them to remove their listeners.
   */
  private View viewShopCouponTV;

  private View viewAskCouponTV;

  private View viewCouponRuleLL;

  private View viewBackRL;

  private View viewHistoryLL;

  @UiThread
  public CouponListActivity_ViewBinding(CouponListActivity target) {
    // The decor view is the search root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponListActivity_ViewBinding(final CouponListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
    // The description text names the field and method, and is what the failure message reports if
    // the id is absent from the layout.
    view = Utils.findRequiredView(source, com.ralvonia.doctor.R.id.shopCouponTV, "field 'shopCouponTV' and method 'onViewClicked'");
    target.shopCouponTV = Utils.castView(view, com.ralvonia.doctor.R.id.shopCouponTV, "field 'shopCouponTV'", TextView.class);
    viewShopCouponTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same handler, which switches on the clicked view's id.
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
    // Clicks here reach the activity's historyLL case, which opens the history screen for the
    // current tab.
    view = Utils.findRequiredView(source, com.ralvonia.doctor.R.id.historyLL, "method 'onViewClicked'");
    viewHistoryLL = view;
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
    CouponListActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the view
    // fields already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.shopCouponTV = null;
    target.askCouponTV = null;
    target.couponRuleLL = null;
    target.fragmentContainerFL = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the activity, reachable after unbinding.
    viewShopCouponTV.setOnClickListener(null);
    viewShopCouponTV = null;
    viewAskCouponTV.setOnClickListener(null);
    viewAskCouponTV = null;
    viewCouponRuleLL.setOnClickListener(null);
    viewCouponRuleLL = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewHistoryLL.setOnClickListener(null);
    viewHistoryLL = null;
  }
}
