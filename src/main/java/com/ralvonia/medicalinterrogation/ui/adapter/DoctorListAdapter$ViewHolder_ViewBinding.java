/*
 * Fills the nine view fields of a DoctorListAdapter.ViewHolder from one doctor row's view and
 * clears them again in unbind.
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
 * Binding for DoctorListAdapter.ViewHolder. Each field is looked up by id in the row view.
 */
public class DoctorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DoctorListAdapter.ViewHolder target;

  @UiThread
  public DoctorListAdapter$ViewHolder_ViewBinding(DoctorListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts to the given type; the quoted text names the
    // field in the exception ButterKnife throws when the view is missing or of another type, so
    // every id here must exist in the row layout.
    target.ivDoctorHeaderImg = Utils.findRequiredViewAsType(source, R.id.ivDoctorHeaderImg, "field 'ivDoctorHeaderImg'", ImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
    target.tvDoctorDepart = Utils.findRequiredViewAsType(source, R.id.tvDoctorDepart, "field 'tvDoctorDepart'", TextView.class);
    target.tvDoctorJobDesc = Utils.findRequiredViewAsType(source, R.id.tvDoctorJobDesc, "field 'tvDoctorJobDesc'", TextView.class);
    target.tvDoctorHospital = Utils.findRequiredViewAsType(source, R.id.tvDoctorHospital, "field 'tvDoctorHospital'", TextView.class);
    target.tvBeGoodAt = Utils.findRequiredViewAsType(source, R.id.tvBeGoodAt, "field 'tvBeGoodAt'", TextView.class);
    target.tvAskFee = Utils.findRequiredViewAsType(source, R.id.tvAskFee, "field 'tvAskFee'", TextView.class);
    target.tvAskedCount = Utils.findRequiredViewAsType(source, R.id.tvAskedCount, "field 'tvAskedCount'", TextView.class);
    // tvOffline is required like the others, so a row layout without it fails at bind time rather
    // than when the row is shown.
    target.tvOffline = Utils.findRequiredViewAsType(source, R.id.tvOffline, "field 'tvOffline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws; the target reference is dropped first, then each field is set back
    // to null so the holder no longer holds the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDoctorHeaderImg = null;
    target.tvDoctorName = null;
    target.tvDoctorDepart = null;
    target.tvDoctorJobDesc = null;
    target.tvDoctorHospital = null;
    target.tvBeGoodAt = null;
    target.tvAskFee = null;
    target.tvAskedCount = null;
    target.tvOffline = null;
  }
}
