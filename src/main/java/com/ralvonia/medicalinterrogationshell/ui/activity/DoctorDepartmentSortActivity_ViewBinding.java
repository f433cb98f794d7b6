/*
 * The one-argument constructor binds against the window's decor view, so it must run after the
 * content view is set. The required-view lookup throws when the layout lacks departmentGV.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;

/**
 * Binds the department grid. Subclass bindings call this constructor first and unbind last.
 */
public class DoctorDepartmentSortActivity_ViewBinding implements Unbinder {
  private DoctorDepartmentSortActivity target;

  @UiThread
  public DoctorDepartmentSortActivity_ViewBinding(DoctorDepartmentSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorDepartmentSortActivity_ViewBinding(DoctorDepartmentSortActivity target, View source) {
    this.target = target;

    target.departmentGV = Utils.findRequiredViewAsType(source, R.id.departmentGV, "field 'departmentGV'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorDepartmentSortActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.departmentGV = null;
  }
}
