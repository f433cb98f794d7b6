/*
 * Butter Knife binder that assigns the doctor list screen's refresh layout, RecyclerView and empty
 * text, and nulls them on unbind so the activity stops holding its views.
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
 * Binds the refresh layout, the doctor list and the empty text.
 */
public class MiInternetHosDocListActivity_ViewBinding implements Unbinder {
  private MiInternetHosDocListActivity target;

  @UiThread
  public MiInternetHosDocListActivity_ViewBinding(MiInternetHosDocListActivity target) {
    // The one-argument form binds against the window's decor view, so the whole activity hierarchy
    // is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiInternetHosDocListActivity_ViewBinding(MiInternetHosDocListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // the wrong class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.doctorsRV = Utils.findRequiredViewAsType(source, R.id.doctorsRV, "field 'doctorsRV'", RecyclerView.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tvEmptyData, "field 'tvEmptyData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiInternetHosDocListActivity target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.doctorsRV = null;
    target.tvEmptyData = null;
  }
}
