/*
 * Connects a MiApplyPrescriptionDialog to its layout. The constructor finds the message EditText
 * and the cancel and OK views under a source view. It stores the EditText on the dialog and gives
 * each button a debouncing click listener that calls the dialog's cancelBT or okBT. unbind undoes
 * this exactly once: it clears the dialog field and both listeners, and a second call throws.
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

public class MiApplyPrescriptionDialog_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private MiApplyPrescriptionDialog target;

  private View cancelBTView;

  private View okBTView;

  @UiThread
  public MiApplyPrescriptionDialog_ViewBinding(MiApplyPrescriptionDialog target) {
    // Searches from the window's decor view, so the required lookups only succeed once the
    // dialog's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiApplyPrescriptionDialog_ViewBinding(final MiApplyPrescriptionDialog target,
      View source) {
    this.target = target;

    View view;
    target.applyMsgET = Utils.findRequiredViewAsType(source, R.id.applyMsgET, "field 'applyMsgET'", EditText.class);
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
    MiApplyPrescriptionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyMsgET = null;

    // The listeners are removed before the references are dropped, so the views can no longer call
    // back into the dialog.
    cancelBTView.setOnClickListener(null);
    cancelBTView = null;
    okBTView.setOnClickListener(null);
    okBTView = null;
  }
}
