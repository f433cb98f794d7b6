/*
 * Wires the five views of a ContinueMsgListAdapter row into its ViewHolder fields, and clears them
 * again on unbind, which may run only once.
 */
package com.ralvonia.doctor.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;

public class ContinueMsgListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContinueMsgListAdapter.ViewHolder target;

  @UiThread
  public ContinueMsgListAdapter$ViewHolder_ViewBinding(ContinueMsgListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws right away if the id is missing from the row or the view has another
    // type.
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // viewDivider is looked up as a plain View, so only its presence is checked, not its type.
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
    target.checkDetailRL = Utils.findRequiredViewAsType(source, R.id.checkDetailRL, "field 'checkDetailRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinueMsgListAdapter.ViewHolder target = this.target;
    // A second unbind ends here, since the first one nulled target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTV = null;
    target.contentTV = null;
    target.titleTV = null;
    target.viewDivider = null;
    target.checkDetailRL = null;
  }
}
