/*
 * Fills a department list row's image and text fields on its ViewBinding target from the row view,
 * and clears them again on unbind. Construction must come first, and unbind works only once
 * because it nulls the stored target.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;

public class DoctorDepartmentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DoctorDepartmentListAdapter.ViewHolder target;

  @UiThread
  public DoctorDepartmentListAdapter$ViewHolder_ViewBinding(DoctorDepartmentListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Required lookups fail at bind time if the row layout lacks either id or holds a view of
    // another type, rather than leaving a null field.
    target.ivDepartmentListItem = Utils.findRequiredViewAsType(source, R.id.iv_department_list_item, "field 'ivDepartmentListItem'", ImageView.class);
    target.tvDepartmentListItem = Utils.findRequiredViewAsType(source, R.id.tv_department_list_item, "field 'tvDepartmentListItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorDepartmentListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDepartmentListItem = null;
    target.tvDepartmentListItem = null;
  }
}
