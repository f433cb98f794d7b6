/*
 * Looks up the image and four text views of an OrderDrugsAdapter.ViewHolder in its row view, and
 * releases them in unbind.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

/**
 * Binds the five views of an order product row (mi_item_order_drugs).
 */
public class OrderDrugsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDrugsAdapter.ViewHolder target;

  @UiThread
  public OrderDrugsAdapter$ViewHolder_ViewBinding(OrderDrugsAdapter.ViewHolder target, View source) {
    // The holder is kept only so unbind can clear its fields.
    this.target = target;

    // Each id must be in the row layout with the given type, or ButterKnife throws with the quoted
    // field name.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.mImg, "field 'mImg'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.mTvDes, "field 'mTvDes'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.mTvPrice, "field 'mTvPrice'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.mTvNum, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDrugsAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws IllegalStateException; otherwise the target is dropped
    // and every bound field reset to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mTvName = null;
    target.mTvDes = null;
    target.mTvPrice = null;
    target.mTvNum = null;
  }
}
