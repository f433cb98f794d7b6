/*
 * Connects MiHealthInfomationFragment to its layout by finding the healthInforRV RecyclerView in
 * the source view and storing it in the fragment's field. unbind clears that field.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiHealthInfomationFragment_ViewBinding implements Unbinder {
  private MiHealthInfomationFragment target;

  @UiThread
  public MiHealthInfomationFragment_ViewBinding(MiHealthInfomationFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks this id or the view is not a
    // RecyclerView.
    target.healthInforRV = Utils.findRequiredViewAsType(source, R.id.healthInforRV, "field 'healthInforRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiHealthInfomationFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.healthInforRV = null;
  }
}
