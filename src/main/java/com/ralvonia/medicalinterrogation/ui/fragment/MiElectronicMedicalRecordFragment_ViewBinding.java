/*
 * Finds the root frame, the record list and the refresh layout by id in the inflated view and
 * assigns them to the fragment's fields. unbind clears those fields again. Each lookup throws if
 * the id is missing or the view has another type, so the layout must contain all three views.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MiElectronicMedicalRecordFragment_ViewBinding implements Unbinder {
  private MiElectronicMedicalRecordFragment target;

  @UiThread
  public MiElectronicMedicalRecordFragment_ViewBinding(MiElectronicMedicalRecordFragment target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.electronicMedicalRecordRV = Utils.findRequiredViewAsType(source, R.id.electronicMedicalRecordRV, "field 'electronicMedicalRecordRV'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is used because the field is cleared before the fragment's views are nulled. A
    // second call throws.
    MiElectronicMedicalRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.electronicMedicalRecordRV = null;
    target.refreshLayout = null;
  }
}
