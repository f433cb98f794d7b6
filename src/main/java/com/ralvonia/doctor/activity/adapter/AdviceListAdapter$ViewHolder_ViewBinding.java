/*
 * Wires the seven views of an advice list row into the fields of an AdviceListAdapter.ViewHolder,
 * and clears them again later. The constructor looks up each view by id in the given row view and
 * stores it on the holder. unbind drops its holder reference first and then nulls every field, so
 * it may run only once per binding.
 */
package com.ralvonia.doctor.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;
import com.ralvonia.ui.widget.AutoShadeButton;

public class AdviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdviceListAdapter.ViewHolder target;

  @UiThread
  public AdviceListAdapter$ViewHolder_ViewBinding(AdviceListAdapter.ViewHolder target, View source
      ) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the row or the view has another type,
    // rather than leaving a null field.
    target.ivDoctorHeaderImg = Utils.findRequiredViewAsType(source, R.id.ivDoctorHeaderImg, "field 'ivDoctorHeaderImg'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
    target.tvDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.tvDoctorAdvice, "field 'tvDoctorAdvice'", TextView.class);
    target.articleLL = Utils.findRequiredViewAsType(source, R.id.articleLL, "field 'articleLL'", LinearLayout.class);
    target.articleTV = Utils.findRequiredViewAsType(source, R.id.articleTV, "field 'articleTV'", TextView.class);
    target.consultBT = Utils.findRequiredViewAsType(source, R.id.consultBT, "field 'consultBT'", AutoShadeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdviceListAdapter.ViewHolder target = this.target;
    // A second unbind call ends here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDoctorHeaderImg = null;
    target.tvTime = null;
    target.tvDoctorName = null;
    target.tvDoctorAdvice = null;
    target.articleLL = null;
    target.articleTV = null;
    target.consultBT = null;
  }
}
