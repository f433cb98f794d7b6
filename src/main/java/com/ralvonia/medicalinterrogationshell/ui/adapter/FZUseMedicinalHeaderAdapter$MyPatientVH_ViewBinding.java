/*
 * Binds the four view fields of a prescription-list row holder from its row view, and clears them
 * again on unbind. Optional lookups leave a field null when the inflated layout has no view with
 * that id, so one holder class can serve both the header layout and the prescription layout.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;

public class FZUseMedicinalHeaderAdapter$MyPatientVH_ViewBinding implements Unbinder {
  private FZUseMedicinalHeaderAdapter.MyPatientVH target;

  @UiThread
  public FZUseMedicinalHeaderAdapter$MyPatientVH_ViewBinding(
      FZUseMedicinalHeaderAdapter.MyPatientVH target, View source) {
    this.target = target;

    target.diagnoseTV = Utils.findOptionalViewAsType(source, R.id.diagnoseTV, "field 'diagnoseTV'", TextView.class);
    target.suggestTV = Utils.findOptionalViewAsType(source, R.id.suggestTV, "field 'suggestTV'", TextView.class);
    target.buyMedBtn = Utils.findOptionalViewAsType(source, R.id.buyMedBtn, "field 'buyMedBtn'", Button.class);
    target.singlePackNameTV = Utils.findOptionalViewAsType(source, R.id.singlePackNameTV, "field 'singlePackNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FZUseMedicinalHeaderAdapter.MyPatientVH target = this.target;
    // Clearing target before the fields makes a second unbind call throw here instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diagnoseTV = null;
    target.suggestTV = null;
    target.buyMedBtn = null;
    target.singlePackNameTV = null;
  }
}
