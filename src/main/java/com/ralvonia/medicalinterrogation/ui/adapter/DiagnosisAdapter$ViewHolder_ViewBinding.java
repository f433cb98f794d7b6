/*
 * Binds the single diagnosis text view of a DiagnosisAdapter.ViewHolder to its row and clears it
 * on unbind. The constructor looks up diagnosisTV by id in the source view and fails with an
 * exception if it is absent. unbind nulls that field and its own target, so a second call throws.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class DiagnosisAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiagnosisAdapter.ViewHolder target;

  @UiThread
  public DiagnosisAdapter$ViewHolder_ViewBinding(DiagnosisAdapter.ViewHolder target, View source) {
    this.target = target;

    target.diagnosisTV = Utils.findRequiredViewAsType(source, R.id.diagnosisTV, "field 'diagnosisTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diagnosisTV = null;
  }
}
