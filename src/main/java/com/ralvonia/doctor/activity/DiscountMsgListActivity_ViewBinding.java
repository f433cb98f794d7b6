/*
 * Binds DiscountMsgListActivity's recyclerView and refreshLayout to the views with ids
 * recycler_view and refreshLayout, found from the window or a given root; unbind nulls both fields
 * and forgets the activity.
 */
package com.ralvonia.doctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscountMsgListActivity_ViewBinding implements Unbinder {
  private DiscountMsgListActivity target;

  @UiThread
  public DiscountMsgListActivity_ViewBinding(DiscountMsgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscountMsgListActivity_ViewBinding(DiscountMsgListActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when a view is missing or of the wrong
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountMsgListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any further unbind call sees a null target and throws.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
