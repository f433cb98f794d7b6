/*
 * Binds the two image views of a PickImageAdapter.ViewHolder from its item view and releases them
 * on unbind. Construction fails in findRequiredViewAsType if either id is missing from the layout.
 * unbind may run only once, since a second call finds target already cleared and throws.
 */
package com.ralvonia.medicalinterrogation.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class PickImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PickImageAdapter.ViewHolder target;

  @UiThread
  public PickImageAdapter$ViewHolder_ViewBinding(PickImageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageview = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageview'", ImageView.class);
    target.deleteIV = Utils.findRequiredViewAsType(source, R.id.deleteIV, "field 'deleteIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.deleteIV = null;
  }
}
