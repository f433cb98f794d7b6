/*
 * Wires FirstDepartmentAdapter.ViewHolder's name field to the R.id.name TextView when
 * ButterKnife.bind runs in the holder's constructor; unbind later clears that field.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class FirstDepartmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FirstDepartmentAdapter.ViewHolder target;

  @UiThread
  public FirstDepartmentAdapter$ViewHolder_ViewBinding(FirstDepartmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails if the view is missing or is not a TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstDepartmentAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
