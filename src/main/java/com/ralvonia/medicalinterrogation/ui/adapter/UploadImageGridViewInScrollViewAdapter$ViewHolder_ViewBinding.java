/*
 * Binds the two image views of the grid adapter's view holder from its inflated item view, and
 * clears them again on unbind.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class UploadImageGridViewInScrollViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UploadImageGridViewInScrollViewAdapter.ViewHolder target;

  @UiThread
  public UploadImageGridViewInScrollViewAdapter$ViewHolder_ViewBinding(UploadImageGridViewInScrollViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView; the
    // quoted text names the field in that error.
    target.prescriptionIV = Utils.findRequiredViewAsType(source, R.id.prescriptionIV, "field 'prescriptionIV'", ImageView.class);
    target.deleteIV = Utils.findRequiredViewAsType(source, R.id.deleteIV, "field 'deleteIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImageGridViewInScrollViewAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prescriptionIV = null;
    target.deleteIV = null;
  }
}
