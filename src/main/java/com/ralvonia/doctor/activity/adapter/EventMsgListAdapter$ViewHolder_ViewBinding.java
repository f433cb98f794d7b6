/*
 * Wires the background image, title, subtitle and time views of an EventMsgListAdapter row into
 * its ViewHolder, and nulls them on unbind, which works only once.
 */
package com.ralvonia.doctor.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;

public class EventMsgListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventMsgListAdapter.ViewHolder target;

  @UiThread
  public EventMsgListAdapter$ViewHolder_ViewBinding(EventMsgListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing from the row or the view's type differs.
    target.bgIV = Utils.findRequiredViewAsType(source, R.id.bgIV, "field 'bgIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.subTitleTV = Utils.findRequiredViewAsType(source, R.id.subTitleTV, "field 'subTitleTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventMsgListAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgIV = null;
    target.titleTV = null;
    target.subTitleTV = null;
    target.timeTV = null;
  }
}
