/*
 * Connects ObtainedDialog's RecyclerView to its field and attaches debounced click listeners to
 * the back and continue buttons, which call cancelDialog() and continueOption(). The buttons have
 * no field on the dialog, so this class alone holds them until unbind(). unbind() clears the field
 * and both listeners, and it throws if it runs a second time.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class ObtainedDialog_ViewBinding implements Unbinder {
  private ObtainedDialog target;

  private View backBTView;

  private View continueBTView;

  @UiThread
  public ObtainedDialog_ViewBinding(ObtainedDialog target) {
    // Binds against the window decor view, so the content view must be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObtainedDialog_ViewBinding(final ObtainedDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drugListRV, "field 'recyclerView'", RecyclerView.class);
    // Only a listener is set here because the dialog has no field for this button; the description
    // string names the method in the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.backBT, "method 'cancelDialog'");
    backBTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.continueBT, "method 'continueOption'");
    continueBTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continueOption();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ObtainedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the dialog's reference to the view; the button listeners are
    // removed separately because each one holds the dialog through target.
    target.recyclerView = null;

    backBTView.setOnClickListener(null);
    backBTView = null;
    continueBTView.setOnClickListener(null);
    continueBTView = null;
  }
}
