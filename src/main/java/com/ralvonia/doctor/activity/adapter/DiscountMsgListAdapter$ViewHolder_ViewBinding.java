/*
 * Wires the time, content and title views of a DiscountMsgListAdapter row into its ViewHolder, and
 * nulls them again on unbind.
 */
package com.ralvonia.doctor.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;

public class DiscountMsgListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscountMsgListAdapter.ViewHolder target;

  @UiThread
  public DiscountMsgListAdapter$ViewHolder_ViewBinding(DiscountMsgListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once if its id is absent from the row or the view is not a TextView.
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountMsgListAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so any later call fails here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTV = null;
    target.contentTV = null;
    target.titleTV = null;
  }
}
