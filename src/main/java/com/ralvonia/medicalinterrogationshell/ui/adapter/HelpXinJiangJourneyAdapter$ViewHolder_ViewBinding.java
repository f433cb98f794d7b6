/*
 * Binds the time, hospital-name and two connector-line views of a journey row holder. Required
 * lookups throw with the field name in the message if the layout lacks an id. unbind clears the
 * fields and may run only once, because a second call throws IllegalStateException.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;

public class HelpXinJiangJourneyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HelpXinJiangJourneyAdapter.ViewHolder target;

  @UiThread
  public HelpXinJiangJourneyAdapter$ViewHolder_ViewBinding(
      HelpXinJiangJourneyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.hospitalNameTV = Utils.findRequiredViewAsType(source, R.id.hospitalNameTV, "field 'hospitalNameTV'", TextView.class);
    target.upBlueLineV = Utils.findRequiredView(source, R.id.upBlueLineV, "field 'upBlueLineV'");
    target.downBlueLineV = Utils.findRequiredView(source, R.id.downBlueLineV, "field 'downBlueLineV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpXinJiangJourneyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTV = null;
    target.hospitalNameTV = null;
    target.upBlueLineV = null;
    target.downBlueLineV = null;
  }
}
