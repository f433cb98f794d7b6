/*
 * Binds a logistics row holder in MallOrderLogisticsAdapter by looking up a divider, an icon, an
 * action text and a time text by id in the row view. No click handlers are attached, so unbind
 * only nulls these four fields and rejects a second call.
 */
package com.jk.mall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jk.mall.R;

/**
 * Binding for MallOrderLogisticsAdapter.VH. Each field is looked up by id in the row view.
 */
public class MallOrderLogisticsAdapter$VH_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means already unbound.
   */
  private MallOrderLogisticsAdapter.VH target;

  @UiThread
  public MallOrderLogisticsAdapter$VH_ViewBinding(MallOrderLogisticsAdapter.VH target, View source) {
    this.target = target;

    // Plain findRequiredView with no type check, since the divider field is a generic View.
    target.mallLogisticsDividerView = Utils.findRequiredView(source, R.id.mallLogisticsDividerView, "field 'mallLogisticsDividerView'");
    // This and the next two lookups throw if the id is missing or the view has a different type.
    target.mallLogisticsIV = Utils.findRequiredViewAsType(source, R.id.mallLogisticsIV, "field 'mallLogisticsIV'", ImageView.class);
    target.mallLogisticsActionTV = Utils.findRequiredViewAsType(source, R.id.mallLogisticsActionTV, "field 'mallLogisticsActionTV'", TextView.class);
    target.mallLogisticsTimeTV = Utils.findRequiredViewAsType(source, R.id.mallLogisticsTimeTV, "field 'mallLogisticsTimeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallOrderLogisticsAdapter.VH target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the holder's references to the row's views.
    target.mallLogisticsDividerView = null;
    target.mallLogisticsIV = null;
    target.mallLogisticsActionTV = null;
    target.mallLogisticsTimeTV = null;
  }
}
