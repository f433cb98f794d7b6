/*
 * Fills the four view fields of a FZMutUseMedicinalAdapter row holder from its view and clears
 * them on unbind. All four lookups are optional, because that adapter inflates two different row
 * layouts into the same holder type.
 */
package com.ralvonia.medicalinterrogationshell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;

public class FZMutUseMedicinalAdapter$MyPatientVH_ViewBinding implements Unbinder {
  private FZMutUseMedicinalAdapter.MyPatientVH target;

  @UiThread
  public FZMutUseMedicinalAdapter$MyPatientVH_ViewBinding(FZMutUseMedicinalAdapter.MyPatientVH target,
      View source) {
    this.target = target;

    // An optional lookup leaves the field null when the inflated layout has no view with that id,
    // so each layout fills only the fields it holds.
    target.mutPackNameTV = Utils.findOptionalViewAsType(source, R.id.mutPackNameTV, "field 'mutPackNameTV'", TextView.class);
    target.seeDetailBT = Utils.findOptionalViewAsType(source, R.id.seeDetailBT, "field 'seeDetailBT'", Button.class);
    target.subRV = Utils.findOptionalViewAsType(source, R.id.subRV, "field 'subRV'", RecyclerView.class);
    target.singlePackNameTV = Utils.findOptionalViewAsType(source, R.id.singlePackNameTV, "field 'singlePackNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FZMutUseMedicinalAdapter.MyPatientVH target = this.target;
    // Unbinding twice throws, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mutPackNameTV = null;
    target.seeDetailBT = null;
    target.subRV = null;
    target.singlePackNameTV = null;
  }
}
