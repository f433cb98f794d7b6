/*
 * Binds MiSetProductNumDialog to a source view. The quantity EditText goes into the dialog's numET
 * field. The cancel and OK views get debouncing listeners that call cancelBT and okBT. unbind
 * works once: it clears numET, removes both listeners and throws if repeated.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiSetProductNumDialog_ViewBinding implements Unbinder {
  private MiSetProductNumDialog target;

  private View cancelBTView;

  private View okBTView;

  @UiThread
  public MiSetProductNumDialog_ViewBinding(MiSetProductNumDialog target) {
    // Searches from the window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiSetProductNumDialog_ViewBinding(final MiSetProductNumDialog target, View source) {
    this.target = target;

    View view;
    // This lookup is required, so once binding succeeds okBT can read numET without a null check.
    target.numET = Utils.findRequiredViewAsType(source, R.id.numET, "field 'numET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancelBT, "method 'cancelBT'");
    cancelBTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelBT();
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "method 'okBT'");
    okBTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okBT();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiSetProductNumDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the exception above instead of touching
    // released views.
    this.target = null;

    target.numET = null;

    cancelBTView.setOnClickListener(null);
    cancelBTView = null;
    okBTView.setOnClickListener(null);
    okBTView = null;
  }
}
