/*
 * Butter Knife binder that fills the hospital list screen's three view fields from the inflated
 * layout and clears them again on unbind.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the refresh layout, the hospital list and the empty text.
 */
public class MiHospitalListActivity_ViewBinding implements Unbinder {
  private MiHospitalListActivity target;

  @UiThread
  public MiHospitalListActivity_ViewBinding(MiHospitalListActivity target) {
    // Without an explicit source view, the lookups search the activity's whole window through its
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiHospitalListActivity_ViewBinding(MiHospitalListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.hospitalRV = Utils.findRequiredViewAsType(source, R.id.hospitalRV, "field 'hospitalRV'", RecyclerView.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tvEmptyData, "field 'tvEmptyData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiHospitalListActivity target = this.target;
    // A second unbind throws instead of passing quietly, because target was nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.hospitalRV = null;
    target.tvEmptyData = null;
  }
}
