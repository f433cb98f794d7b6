/*
 * Connects a ConsultHistoryAdapter.ConsultViewHolder to the views of one inflated row and releases
 * them again. The constructor looks up nine views in the source view by id and assigns each one,
 * cast to its field's type, to the holder. unbind later nulls those fields and its own reference
 * to the holder, so it can succeed only once per binding.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.view.MiSlideRelativeLayout;

public class ConsultHistoryAdapter$ConsultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; kept so that unbind clears the same holder it bound.
   */
  private ConsultHistoryAdapter.ConsultViewHolder target;

  @UiThread
  public ConsultHistoryAdapter$ConsultViewHolder_ViewBinding(ConsultHistoryAdapter.ConsultViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the field if the id is absent
    // from source, so a row layout without any one of these ids cannot be bound.
    target.itemCB = Utils.findRequiredViewAsType(source, R.id.itemCB, "field 'itemCB'", CheckBox.class);
    // The slide layout field is bound from the row's root id itemRoot, not from an id with its own
    // name.
    target.mSlideRelativeLayout = Utils.findRequiredViewAsType(source, R.id.itemRoot, "field 'mSlideRelativeLayout'", MiSlideRelativeLayout.class);
    target.patientNameTV = Utils.findRequiredViewAsType(source, R.id.patientNameTV, "field 'patientNameTV'", TextView.class);
    target.creationDateTV = Utils.findRequiredViewAsType(source, R.id.creationDateTV, "field 'creationDateTV'", TextView.class);
    target.consultContentTV = Utils.findRequiredViewAsType(source, R.id.consultContentTV, "field 'consultContentTV'", TextView.class);
    target.headImgCIV = Utils.findRequiredViewAsType(source, R.id.headImgCIV, "field 'headImgCIV'", ImageView.class);
    target.doctorNameTV = Utils.findRequiredViewAsType(source, R.id.doctorNameTV, "field 'doctorNameTV'", TextView.class);
    target.departmentTV = Utils.findRequiredViewAsType(source, R.id.departmentTV, "field 'departmentTV'", TextView.class);
    target.consultSourceTV = Utils.findRequiredViewAsType(source, R.id.consultSourceTV, "field 'consultSourceTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultHistoryAdapter.ConsultViewHolder target = this.target;
    // Clearing this.target right after this check makes a second unbind call fail here instead of
    // nulling an already cleared holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCB = null;
    target.mSlideRelativeLayout = null;
    target.patientNameTV = null;
    target.creationDateTV = null;
    target.consultContentTV = null;
    target.headImgCIV = null;
    target.doctorNameTV = null;
    target.departmentTV = null;
    target.consultSourceTV = null;
  }
}
