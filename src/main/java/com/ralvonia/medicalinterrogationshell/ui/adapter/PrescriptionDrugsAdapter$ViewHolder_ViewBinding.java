/*
 * Binds the twelve view fields of PrescriptionDrugsAdapter.ViewHolder to views inside one inflated
 * drug row, and clears them again. The constructor fills each field by looking up its resource id
 * under the source view. unbind nulls the same fields and works only once.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.ralvonia.medicalinterrogation.R;

public class PrescriptionDrugsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder's fields; it is null once the bindings have been cleared.
   */
  private PrescriptionDrugsAdapter.ViewHolder target;

  @UiThread
  public PrescriptionDrugsAdapter$ViewHolder_ViewBinding(PrescriptionDrugsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class, so a layout missing any of these twelve views fails here rather than later with
    // a null field. The quoted string names the field in that error message.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'mTvSpecification'", TextView.class);
    target.mTvUse = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'mTvUse'", ExpandableTextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", ExpandableTextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvPriceOld = Utils.findRequiredViewAsType(source, R.id.tv_price_old, "field 'mTvPriceOld'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mllRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'mllRemark'", LinearLayout.class);
    target.productCountTV = Utils.findRequiredViewAsType(source, R.id.productCountTV, "field 'productCountTV'", TextView.class);
    target.minusIV = Utils.findRequiredViewAsType(source, R.id.minusIV, "field 'minusIV'", ImageView.class);
    target.addIV = Utils.findRequiredViewAsType(source, R.id.addIV, "field 'addIV'", ImageView.class);
    target.editNumLL = Utils.findRequiredViewAsType(source, R.id.editNumLL, "field 'editNumLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionDrugsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind call fails at the check above
    // instead of running again.
    this.target = null;

    target.mTvName = null;
    target.mTvSpecification = null;
    target.mTvUse = null;
    target.mTvDes = null;
    target.mTvNum = null;
    target.mTvPriceOld = null;
    target.mTvPrice = null;
    target.mllRemark = null;
    target.productCountTV = null;
    target.minusIV = null;
    target.addIV = null;
    target.editNumLL = null;
  }
}
