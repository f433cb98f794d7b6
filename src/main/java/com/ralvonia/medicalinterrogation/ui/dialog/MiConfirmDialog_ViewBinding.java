/*
 * Binds MiConfirmDialog's views from a source view. The two title TextViews, the cancel and OK
 * buttons and the separator line are stored on the dialog. Each button also gets a debouncing
 * listener that calls the dialog's cancelBT or okBT. unbind may run once: it nulls every field it
 * set, removes both listeners and throws on any repeat call.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class MiConfirmDialog_ViewBinding implements Unbinder {
  private MiConfirmDialog target;

  private View cancelBTView;

  private View okBTView;

  @UiThread
  public MiConfirmDialog_ViewBinding(MiConfirmDialog target) {
    // Uses the window's decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiConfirmDialog_ViewBinding(final MiConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.dialogTitleTV = Utils.findRequiredViewAsType(source, R.id.dialogTitleTV, "field 'dialogTitleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'cancelBT'");
    // A single lookup serves both as the typed Button field and as the click target.
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    cancelBTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelBT();
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'okBT'");
    target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
    okBTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okBT();
      }
    });
    // Stored without a type cast, because the dialog declares line as a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MiConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call fails the check above.
    this.target = null;

    target.titleTV = null;
    target.dialogTitleTV = null;
    target.cancelBT = null;
    target.okBT = null;
    target.line = null;

    // The button views are kept here rather than read back from the dialog, so their listeners can
    // still be removed after the dialog's fields are nulled.
    cancelBTView.setOnClickListener(null);
    cancelBTView = null;
    okBTView.setOnClickListener(null);
    okBTView = null;
  }
}
