/*
 * Binds the schedule screen's three column layouts and the table container to fields of
 * ReceptionTimeActivity, and clears them on unbind.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class ReceptionTimeActivity_ViewBinding implements Unbinder {
  private ReceptionTimeActivity target;

  @UiThread
  public ReceptionTimeActivity_ViewBinding(ReceptionTimeActivity target) {
    // The decor view root lets the ids be found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceptionTimeActivity_ViewBinding(ReceptionTimeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or is not a LinearLayout, so the layout must define
    // all four.
    target.col0 = Utils.findRequiredViewAsType(source, R.id.col_0, "field 'col0'", LinearLayout.class);
    target.col1 = Utils.findRequiredViewAsType(source, R.id.col_1, "field 'col1'", LinearLayout.class);
    target.col2 = Utils.findRequiredViewAsType(source, R.id.col_2, "field 'col2'", LinearLayout.class);
    target.tableContainer = Utils.findRequiredViewAsType(source, R.id.table_container, "field 'tableContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceptionTimeActivity target = this.target;
    // Unbinding twice throws rather than nulling fields of an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.col0 = null;
    target.col1 = null;
    target.col2 = null;
    target.tableContainer = null;
  }
}
