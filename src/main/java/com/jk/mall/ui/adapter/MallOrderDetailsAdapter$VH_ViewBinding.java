/*
 * Links the view fields of MallOrderDetailsAdapter.VH to the views inside one order-detail product
 * row, and releases them again. The constructor looks up each view by id in source and casts it to
 * the field's type. It fails with an exception naming the field when a view is absent or of
 * another type. unbind nulls every field and can succeed only once per binding.
 */
package com.jk.mall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jk.mall.R;

public class MallOrderDetailsAdapter$VH_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private MallOrderDetailsAdapter.VH target;

  @UiThread
  public MallOrderDetailsAdapter$VH_ViewBinding(MallOrderDetailsAdapter.VH target, View source) {
    this.target = target;

    target.allRl = Utils.findRequiredViewAsType(source, R.id.allRl, "field 'allRl'", RelativeLayout.class);
    target.mallProductPicIV = Utils.findRequiredViewAsType(source, R.id.mallProductPicIV, "field 'mallProductPicIV'", ImageView.class);
    target.mallProductNameTV = Utils.findRequiredViewAsType(source, R.id.mallProductNameTV, "field 'mallProductNameTV'", TextView.class);
    target.mallProductSizeTV = Utils.findRequiredViewAsType(source, R.id.mallProductSizeTV, "field 'mallProductSizeTV'", TextView.class);
    target.mallProductNumTV = Utils.findRequiredViewAsType(source, R.id.mallProductNumTV, "field 'mallProductNumTV'", TextView.class);
    target.mallProductPriceTV = Utils.findRequiredViewAsType(source, R.id.mallProductPriceTV, "field 'mallProductPriceTV'", TextView.class);
    target.mallGiftsLL = Utils.findRequiredViewAsType(source, R.id.mallGiftsLL, "field 'mallGiftsLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallOrderDetailsAdapter.VH target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any later call.
    this.target = null;

    target.allRl = null;
    target.mallProductPicIV = null;
    target.mallProductNameTV = null;
    target.mallProductSizeTV = null;
    target.mallProductNumTV = null;
    target.mallProductPriceTV = null;
    target.mallGiftsLL = null;
  }
}
