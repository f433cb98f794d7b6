/*
 * Extends the base binding with the department label, its arrow icon and the department row, whose
 * taps call showDepartmentWindow. The super constructor binds the shared search views first.
 * unbind clears this level's fields and listener and then calls super.unbind, which clears the
 * rest.
 */
package com.ralvonia.medicalinterrogationshell.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;

public class SearchDoctorFromDepartmentFragment_ViewBinding extends SearchDoctorFragment_ViewBinding {
  /**
   * A typed reference of this level, separate from the parent's; each level checks and nulls its
   * own.
   */
  private SearchDoctorFromDepartmentFragment target;

  private View viewDepartmentLL;

  @UiThread
  public SearchDoctorFromDepartmentFragment_ViewBinding(
          final SearchDoctorFromDepartmentFragment target,
          View source
  ) {
    super(target, source);

    this.target = target;

    View view;
    target.departmentNameTV = Utils.findRequiredViewAsType(source, R.id.departmentNameTV, "field 'departmentNameTV'", TextView.class);
    target.departmentNameIV = Utils.findRequiredViewAsType(source, R.id.departmentNameIV, "field 'departmentNameIV'", ImageView.class);
    // Only the click is bound for departmentLL; no fragment field receives this row.
    view = Utils.findRequiredView(source, R.id.departmentLL, "method 'showDepartmentWindow'");
    viewDepartmentLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDepartmentWindow();
      }
    });
  }

  @Override
  public void unbind() {
    SearchDoctorFromDepartmentFragment target = this.target;
    // A repeated unbind throws here, before it reaches super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.departmentNameTV = null;
    target.departmentNameIV = null;

    viewDepartmentLL.setOnClickListener(null);
    viewDepartmentLL = null;

    super.unbind();
  }
}
