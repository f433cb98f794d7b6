/*
 * Binds the name text view of a SecondaryDepartmentAdapter.ViewHolder from its item view and
 * releases it on unbind. findRequiredViewAsType fails at construction if the id is missing. A
 * second unbind call throws because target is already null.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class SecondaryDepartmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SecondaryDepartmentAdapter.ViewHolder target;

  @UiThread
  public SecondaryDepartmentAdapter$ViewHolder_ViewBinding(SecondaryDepartmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondaryDepartmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
