/*
 * Wires the views of a MiTipsDialog layout onto the dialog's fields and sends clicks on its two
 * buttons to the dialog's cancelBT() and okBT() methods, following ButterKnife's Unbinder
 * contract. The constructor does every lookup once and fails at once if a required id is missing
 * from the layout. unbind() reverses that work and may run only once for each binding.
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

public class MiTipsDialog_ViewBinding implements Unbinder {
  private MiTipsDialog target;

  /**
   * Kept so unbind() can still detach the click listener after the dialog's own button field has
   * been cleared.
   */
  private View cancelBTView;

  private View okBTView;

  @UiThread
  public MiTipsDialog_ViewBinding(MiTipsDialog target) {
    // Searches under the window's decor view, so the dialog's content must be set before binding
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiTipsDialog_ViewBinding(final MiTipsDialog target, View source) {
    this.target = target;

    View view;
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'", TextView.class);
    target.dialogTitleTV = Utils.findRequiredViewAsType(source, R.id.dialogTitleTV, "field 'dialogTitleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'cancelBT'");
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    cancelBTView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelBT();
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'okBT'");
    target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
    okBTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.okBT();
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local first lets the field be nulled before the views are cleared, so
    // a second call finds null and throws instead of clearing twice.
    MiTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTV = null;
    target.dialogTitleTV = null;
    target.cancelBT = null;
    target.okBT = null;
    target.line = null;

    cancelBTView.setOnClickListener(null);
    cancelBTView = null;
    okBTView.setOnClickListener(null);
    okBTView = null;
  }
}
